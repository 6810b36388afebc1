/*
 * Turns a JSON object string into two on/off flags, each true only when its key holds the integer
 * 1.
 */
package app.ad.config;

import android.text.TextUtils;

import com.to.base.common.XorCrypto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开关配置
 */
public class SwitchFlags {
    public boolean feedsEnabled;
    public boolean popupEnabled;

    public static SwitchFlags parse(String configs) {
        if (TextUtils.isEmpty(configs)) {
            return null;
        }
        // Created before parsing, so malformed JSON still yields a non-null object with both flags
        // false; only empty input returns null.
        SwitchFlags config = new SwitchFlags();
        try {
            JSONObject jsonObject = new JSONObject(configs);
            // Keys come from XorCrypto.decrypt; optInt gives 0 for a missing or non-numeric value,
            // which reads as off.
            config.feedsEnabled = jsonObject.optInt(XorCrypto.decrypt("")) == 1;
            config.popupEnabled = jsonObject.optInt(XorCrypto.decrypt("")) == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }
}
