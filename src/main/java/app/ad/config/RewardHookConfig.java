/*
 * Parses a JSON config that maps scene names to replacement scene ids, with keys read through
 * XorCrypto.decrypt. matchHookScene decides per call whether a replacement applies. It uses the
 * first SDK init time from SdkInitTracker and a hook counter stored in shared preferences, which
 * it only reads.
 */
package app.ad.config;

import android.text.TextUtils;

import app.common.base.prefs.SdkInitTracker;

import com.to.base.common.Logger;
import com.to.base.common.SpHelper;
import com.to.base.common.XorCrypto;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardHookConfig {
    private static final String TAG = "RewardVideoHoConfig";

    public boolean enabled;
    public int hookHours;
    public int hookCountLimit;
    public Map<String, String> hookScenes;

    /**
     * Returns null only for empty input. Malformed JSON still returns an object holding whatever
     * was read before the exception, which can mean enabled false and no scenes.
     */
    public static RewardHookConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        RewardHookConfig config = new RewardHookConfig();
        try {
            JSONObject jsonObj = new JSONObject(json);
            config.enabled = 1 == jsonObj.optInt(XorCrypto.decrypt(""));
            config.hookCountLimit = jsonObj.optInt(XorCrypto.decrypt(""));
            config.hookHours = jsonObj.optInt(XorCrypto.decrypt(""));
            JSONObject scenesObj = jsonObj.optJSONObject(XorCrypto.decrypt(""));
            if (scenesObj != null) {
                Map<String, String> scenes = new HashMap<>();
                // Copies every nested value as a string, so a numeric 5 becomes "5".
                Iterator<String> it = scenesObj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    scenes.put(key, scenesObj.optString(key));
                }
                config.hookScenes = scenes;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }

    public String matchHookScene(String scene) {
        // Hook while within hookHours of the init time, or while the stored hook count is below the limit.
        if (enabled && hookScenes != null && hookScenes.containsKey(scene)) {
            String hookSceneId = hookScenes.get(scene);
            // With hookHours 2, a call 90 minutes after first init returns the mapped id. At 3
            // hours it falls through to the count check.
            if (hookHours > 0) {
                long initTime = SdkInitTracker.getFirstInitTime();
                long diffTime = System.currentTimeMillis() - initTime;
                if (diffTime <= hookHours * 60 * 60 * 1000) {
                    Logger.log("ToSdk", TAG, "hookHours", hookHours, scene, "hookSceneId", hookSceneId);
                    return hookSceneId;
                }
            }
            // Either check passing returns the id. With a limit of 3, a stored count of 2 returns
            // the id, and a count of 3 returns null.
            if (hookCountLimit > 0) {
                int count = SpHelper.getInstance("sp_name_common").getIntOrDefault("sp_key_reward_video_hook_count", 0);
                if (count < hookCountLimit) {
                    Logger.log("ToSdk", TAG, "hookCount", count, hookCountLimit, scene, "hookSceneId", hookSceneId);
                    return hookSceneId;
                }
            }
        }
        return null;
    }
}
