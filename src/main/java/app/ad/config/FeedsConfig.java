/*
 * Holds two ad placement IDs read from a JSON object string; missing keys come back as empty
 * strings rather than null.
 */
package app.ad.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告位配置
 */
public class FeedsConfig {
    // 百度信息流广告位ID
    public String baiduFeedsId;
    // 锁屏原生广告场景ID
    public String lockerNativeAdSceneId;

    public static FeedsConfig parse(String configs) {
        if (TextUtils.isEmpty(configs)) {
            return null;
        }
        FeedsConfig config = null;
        try {
            JSONObject jsonObject = new JSONObject(configs);
            // Created only after the JSON parses, so empty input or malformed text makes parse
            // return null.
            config = new FeedsConfig();
            config.baiduFeedsId = jsonObject.optString("baiduFeedsId");
            config.lockerNativeAdSceneId = jsonObject.optString("lockerNativeAdSceneId");
        } catch (JSONException e) {
        }
        return config;
    }
}
