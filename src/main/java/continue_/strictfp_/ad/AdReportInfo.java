/*
 * Carries the identifiers of one ad event for reporting: source, platform, scene, unit, position,
 * trace ids and entrance, plus eCPM and the SDK's ATAdInfo. Values are set only through the nested
 * builder, whose build copies them into a new instance. The outer class has no setters, so a built
 * report is read through getters only. toString turns the populated fields into a JSON string.
 */
package continue_.strictfp_.ad;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;

import org.json.JSONException;
import org.json.JSONObject;

//广告统计的数据 回传这些信息
public class AdReportInfo {
    private String adSource;//广告源
    private String adPlatform;
    private String adScene;//广告场景Id
    private String adUnitId;//广告单元id
    private String adPosId;//广告位id
    private String adPlatformAdId;
    private String adTraceId;//广告trace
    private String callbackAdTraceId;//回调的trace
    /**
     * The SDK object is kept as is; toString embeds its own toString as a single string value, not
     * as a nested JSON object.
     */
    private ATAdInfo atAdInfo;
    private String adEntrance;//广告入口
    private String adSourceAdId;

    /**
     * This is 0.0 when the builder never set it, and toString leaves out any value that is not
     * above zero.
     */
    private double ecpm;

    public double getEcpm() {
        return ecpm;
    }

    // 优先返回回调的trace
    public String getEffectiveTraceId() {
        // TextUtils.isEmpty treats null and "" alike. For example, with callbackAdTraceId null and
        // adTraceId "t1", the result is "t1".
        return !TextUtils.isEmpty(callbackAdTraceId) ? callbackAdTraceId : adTraceId;
    }

    @NonNull
    @Override
    public String toString() {
        // Keys are added only for non-empty values, so missing data shows up as an absent key
        // rather than a null or empty entry.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(adTraceId))
                jsonObject.put("adTraceId", adTraceId);
            if (!TextUtils.isEmpty(adSource))
                jsonObject.put("adSource", adSource);
            if (!TextUtils.isEmpty(adSourceAdId))
                jsonObject.put("adSourceAdId", adSourceAdId);
            if (!TextUtils.isEmpty(adPlatform))
                jsonObject.put("adPlatform", adPlatform);
            if (!TextUtils.isEmpty(adPlatformAdId))
                jsonObject.put("adPlatformAdId", adPlatformAdId);
            if (!TextUtils.isEmpty(adScene))
                jsonObject.put("adScene", adScene);
            if (!TextUtils.isEmpty(adPosId))
                jsonObject.put("adPosId", adPosId);
            if (!TextUtils.isEmpty(adEntrance))
                jsonObject.put("adEntrance", adEntrance);
            if (!TextUtils.isEmpty(callbackAdTraceId))
                jsonObject.put("callbackAdTraceId", callbackAdTraceId);
            // Zero, negative values and NaN all fail this comparison and are left out. For
            // example, ecpm 0.0 adds no "ecpm" key, while 1.5 adds "ecpm":1.5.
            if (ecpm > 0)
                jsonObject.put("ecpm", ecpm);

            if (atAdInfo != null)
                jsonObject.put("atAdInfo", atAdInfo.toString());
        } catch (JSONException e) {
            // If put throws, the keys already added are still serialized below, so the caller gets
            // partial JSON instead of an exception.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdPlatformAdId() {
        return adPlatformAdId;
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public String getAdScene() {
        return adScene;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdEntrance() {
        return adEntrance;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public String getAdTraceId() {
        return adTraceId;
    }

    public String getAdSourceAdId() {
        return adSourceAdId;
    }

    public ATAdInfo getAtAdInfo() {
        return atAdInfo;
    }

    /**
     * Every field is optional: unset strings stay null and ecpm stays 0.0. Each setter returns the
     * builder so calls can be chained.
     */
    public static class AdReportInfoBuilder {
        private String adSource;
        private String adPlatform;
        private String adScene;
        private String adUnitId;
        private String adPosId;
        private String adPlatformAdId;
        private String adTraceId;
        private String callbackAdTraceId;
        private String adEntrance;
        private ATAdInfo atAdInfo;
        private double ecpm;
        private String adSourceAdId;

        public AdReportInfoBuilder setAdSourceAdId(String adSourceAdId) {
            this.adSourceAdId = adSourceAdId;
            return this;
        }

        public AdReportInfoBuilder setAdPosId(String adPosId) {
            this.adPosId = adPosId;
            return this;
        }

        public AdReportInfoBuilder setAdPlatformAdId(String adPlatformAdId) {
            this.adPlatformAdId = adPlatformAdId;
            return this;
        }

        public AdReportInfoBuilder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public AdReportInfoBuilder setAdSource(String adSource) {
            this.adSource = adSource;
            return this;
        }

        public AdReportInfoBuilder setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
            return this;
        }

        public AdReportInfoBuilder setAtAdInfo(ATAdInfo adInfo) {
            this.atAdInfo = adInfo;
            return this;
        }

        public AdReportInfoBuilder setAdScene(String adScene) {
            this.adScene = adScene;
            return this;
        }

        /**
         * Although the parameter is named adTraceId, it fills callbackAdTraceId, which
         * getEffectiveTraceId prefers over the plain trace id whenever it is non-empty.
         */
        public AdReportInfoBuilder setCallbackAdTraceId(String adTraceId) {
            this.callbackAdTraceId = adTraceId;
            return this;
        }

        public AdReportInfoBuilder setAdTraceId(String adTraceId) {
            this.adTraceId = adTraceId;
            return this;
        }

        public AdReportInfoBuilder setEcpm(double ecpm) {
            this.ecpm = ecpm;
            return this;
        }

        public AdReportInfoBuilder setAdEntrance(String adEntrance) {
            this.adEntrance = adEntrance;
            return this;
        }

        /**
         * Each call creates a new AdReportInfo from the builder's current values, so the builder
         * can be reused. Setter calls made after build do not change reports already built.
         */
        public AdReportInfo build() {
            AdReportInfo adInfo = new AdReportInfo();
            adInfo.adSource = adSource;
            adInfo.adSourceAdId = adSourceAdId;
            adInfo.adPlatform = adPlatform;
            adInfo.adPlatformAdId = adPlatformAdId;
            adInfo.adScene = adScene;
            adInfo.adUnitId = adUnitId;
            adInfo.atAdInfo = atAdInfo;
            adInfo.adTraceId = adTraceId;
            adInfo.ecpm = ecpm;
            adInfo.adPosId = adPosId;
            adInfo.adEntrance = adEntrance;
            adInfo.callbackAdTraceId = callbackAdTraceId;
            return adInfo;
        }
    }
}
