/*
 * Parses the double-splash JSON into two on/off flags and a percent; each flag is true only when
 * its field equals 1.
 */
package app.ad.config;

import android.text.TextUtils;

import com.to.base.common.XorCrypto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 双闪屏配置
 */
public class ChannelConfig {
    public boolean enabled;
    public boolean matched;
    public int percent;

    /**
     * Returns null for empty or malformed input, so callers of
     * AdConfigManager.getDoubleSplashConfig must handle null; missing fields read as 0, which
     * gives false flags and a percent of 0.
     */
    public static ChannelConfig parse(String data) {
        if (TextUtils.isEmpty(data)) return null;
        try {
            JSONObject json = new JSONObject(data);
            ChannelConfig rights = new ChannelConfig();
            rights.enabled = json.optInt(XorCrypto.decrypt("")) == 1;
            rights.matched = json.optInt(XorCrypto.decrypt("")) == 1;
            rights.percent = json.optInt(XorCrypto.decrypt(""));
            return rights;
        } catch (JSONException e) {
            return null;
        }
    }
}
