/*
 * Holds one process-wide dialog limit parsed from a JSON string. load replaces the static instance
 * only when parsing succeeds. Until then the static getters report disabled and zero.
 */
package app.ad.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogLimit {
    private static DialogLimit instance;
    private boolean dialogEnabled;
    private int limitIntervalMins;
    private int limitCount;

    public static boolean isDialogEnabled() {
        return instance != null && instance.dialogEnabled;
    }

    public static int getLimitIntervalMins() {
        return instance != null ? instance.limitIntervalMins : 0;
    }

    public static int getLimitCount() {
        return instance != null ? instance.limitCount : 0;
    }

    /**
     * Empty input or malformed JSON leaves the previously loaded instance untouched. The new
     * object is published only after all three fields are read, so readers never see a half-filled
     * one.
     */
    public static void load(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            DialogLimit dialogLimit = new DialogLimit();
            // Only the value 1 enables dialogs; 0, 2 or an absent key leave them off.
            dialogLimit.dialogEnabled = jsonObj.optInt("dialogSw") == 1;
            dialogLimit.limitIntervalMins = jsonObj.optInt("limitIntervalMins");
            dialogLimit.limitCount = jsonObj.optInt("limitCount");
            instance = dialogLimit;
        } catch (JSONException e) {
        }
    }
}
