/*
 * Parses a toggle configuration from JSON into an enabled flag, a mode and a level read at the top
 * level, plus a second mode and level each read from its own nested object with keys obtained
 * through XorCrypto.decrypt.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.to.base.common.XorCrypto;

public class ToggleConfig {

    public int level;
    public int mode;
    public boolean enabled;
    public int nestedMode;
    public int nestedLevel;


    public static ToggleConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            ToggleConfig config = new ToggleConfig();
            // enabled is true only when the value is 1; a missing key reads as 0 and so leaves it
            // false.
            config.enabled = jsonObject.optInt(XorCrypto.decrypt("")) == 1;
            config.mode = jsonObject.optInt(XorCrypto.decrypt(""));
            config.level = jsonObject.optInt(XorCrypto.decrypt(""));

            // When a nested object is absent, its int field keeps the default 0.
            JSONObject nestedModeJson = jsonObject.optJSONObject(XorCrypto.decrypt(""));
            if (nestedModeJson != null) {
                config.nestedMode = nestedModeJson.optInt(XorCrypto.decrypt(""));
            }

            JSONObject nestedLevelJson = jsonObject.optJSONObject(XorCrypto.decrypt(""));
            if (nestedLevelJson != null) {
                config.nestedLevel = nestedLevelJson.optInt(XorCrypto.decrypt(""));
            }

            return config;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
