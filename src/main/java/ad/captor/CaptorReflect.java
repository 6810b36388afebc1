package ad.captor;

import android.text.TextUtils;

import com.to.base.common.Logger;
import com.to.base.network2.AdDetails;

import app.ad.config.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The reflection walk the Toutiao and GDT captors share: from the SDK ad object along the
 * configured hops to the ad's material, which the SDK keeps as JSON.
 */
final class CaptorReflect {
    private static final String LOG_TAG = "CaptorReflect";

    private CaptorReflect() {
    }

    /**
     * Field hops read a declared field, method hops call a public no-argument method, as in
     * KsCaptorImpl. The object reached before a failing hop is returned.
     */
    static Object walk(Object adObject, List<AdConfig.ReflectItem> reflectList) {
        try {
            for (AdConfig.ReflectItem reflectItem : reflectList) {
                Class clazz;
                if (TextUtils.isEmpty(reflectItem.className)) {
                    clazz = adObject.getClass();
                } else {
                    clazz = Class.forName(reflectItem.className);
                }
                if (TextUtils.isEmpty(reflectItem.methodName)) {
                    Field field = clazz.getDeclaredField(reflectItem.fieldName);
                    field.setAccessible(true);
                    adObject = field.get(adObject);
                } else {
                    Method method = clazz.getMethod(reflectItem.methodName);
                    method.setAccessible(true);
                    adObject = method.invoke(adObject);
                }
            }
        } catch (Exception e) {
            Logger.log("ToSdk", LOG_TAG, e.getMessage());
        }
        return adObject;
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
        return toAdDetails(walk(sdkAdObject, reflectList));
    }
}
