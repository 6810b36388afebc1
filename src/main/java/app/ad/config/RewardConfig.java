/*
 * Keeps two process-wide reward flags parsed from JSON; both getters return false until parse has
 * run.
 */
package app.ad.config;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardConfig {

    private static class Flags {
        public boolean outVideo;
        public boolean funcUseRewardAd;
    }

    private static Flags config;

    public static boolean isOutVideo() {
        return config != null && config.outVideo;
    }

    public static boolean isFuncUseRewardAd() {
        return config != null && config.funcUseRewardAd;
    }

    public static void parse(String esc) {
        // Replaces the old flags before parsing, so malformed JSON leaves both flags false instead
        // of keeping earlier values.
        config = new Flags();
        try {
            JSONObject jsonObject = new JSONObject(esc);
            config.funcUseRewardAd = jsonObject.optInt("funcUseRewardAd") == 1;
            config.outVideo = jsonObject.optInt("outVideo") == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
