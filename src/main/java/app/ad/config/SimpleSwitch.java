/*
 * Parses a single on/off flag from JSON under a key read through XorCrypto.decrypt. Empty or
 * malformed input returns null, and only the value 1 means enabled.
 */
package app.ad.config;

import android.text.TextUtils;

import com.to.base.common.XorCrypto;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleSwitch {
    public boolean enabled;

    public static SimpleSwitch fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            SimpleSwitch config = new SimpleSwitch();
            config.enabled = 1 == jsonObject.optInt(XorCrypto.decrypt(""));
            return config;
        } catch (JSONException e) {
            return null;
        }
    }
}
