/*
 * Fills the inherited fields from the "switch", "count" and "interval" keys. Malformed JSON still
 * returns an object, disabled and with zeros.
 */
package app.ad.config;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchLimitConfig extends SwitchLimitBase {

    public static SwitchLimitConfig fromJson(String json) {
        SwitchLimitConfig config = new SwitchLimitConfig();
        try {
            JSONObject jsonObject = new JSONObject(json);
            config.enabled = 1 == jsonObject.optInt("switch");
            config.count = jsonObject.optInt("count");
            config.intervalMinutes = jsonObject.optInt("interval");
        } catch (JSONException e) {
        }
        return config;
    }
}
