package ad.captor;

import com.to.base.network2.AdDetails;

import app.ad.config.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * What the Toutiao and GDT captors share: KsCaptorImpl's reflection walk from the SDK ad object along
 * the configured hops to the ad's material, which the SDK keeps as JSON.
 */
final class CaptorReflect {
    private CaptorReflect() {
    }

    /**
     * Reads the ad's material (a JSONObject or its text) under the names AdDetails reports them.
     * Any other end object gives null.
     */
    static AdDetails toAdDetails(Object material) {
        JSONObject json = null;
        try {
            if (material instanceof JSONObject) {
                json = (JSONObject) material;
            } else if (material instanceof String) {
                json = new JSONObject((String) material);
            }
        } catch (JSONException e) {
            return null;
        }
        if (json == null) {
            return null;
        }
        AdDetails adDetails = new AdDetails();
        adDetails.source = json.optString("source");
        adDetails.title = json.optString("title");
        adDetails.description = json.optString("description");
        adDetails.appName = json.optString("appName");
        adDetails.packageName = json.optString("packageName");
        return adDetails;
    }

    static AdDetails capture(AdConfig.ReflectGroup group, Object sdkAdObject) {
        if (group == null || sdkAdObject == null) {
            return null;
        }
        List<AdConfig.ReflectItem> reflectList = group.reflectList;
        if (reflectList == null || reflectList.isEmpty()) {
            return null;
        }
        return toAdDetails(KsCaptorImpl.reflectAdObject(sdkAdObject, reflectList));
    }
}
