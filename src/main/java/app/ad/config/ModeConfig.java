/*
 * Parses a JSON string into an on/off flag and a mode type, which isTypeOne and isTypeTwo test.
 * The JSON keys are obtained at run time through XorCrypto.decrypt.
 */
package app.ad.config;

import android.text.TextUtils;

import com.to.base.common.XorCrypto;

import org.json.JSONException;
import org.json.JSONObject;

public class ModeConfig {

    public boolean enabled;
    public int type;

    public static final int TYPE_ONE = 1;//默认
    public static final int TYPE_TWO = 2;

    public boolean isTypeTwo() {
        return TYPE_TWO == type;
    }

    public boolean isTypeOne() {
        return TYPE_ONE == type;
    }


    /**
     * Returns null for empty input or invalid JSON. enabled is true only for an integer value of
     * 1, and type falls back to TYPE_ONE when its key is missing, so a value of 3 makes both
     * isType checks false.
     */
    public static ModeConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            ModeConfig config = new ModeConfig();
            config.enabled = jsonObject.optInt(XorCrypto.decrypt("")) == 1;
            config.type = jsonObject.optInt(XorCrypto.decrypt(""), TYPE_ONE);
            return config;
        } catch (JSONException e) {
        }
        return null;
    }
}
