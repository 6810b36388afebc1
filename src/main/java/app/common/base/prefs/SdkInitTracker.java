package app.common.base.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.to.tosdk.SdkConfig2;

import app.common.base.ActivityStack;

/**
 * Remembers when the SDK was first started on this install; "recent" is within 24 hours of it.
 */
public class SdkInitTracker {

    private static final long RECENT_MS = 24L * 60 * 60 * 1000;

    private static SharedPreferences prefs() {
        return ActivityStack.getApplication().getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);
    }

    public static void init(SdkConfig2 config) {
        if (prefs().getLong("sp_key_first_init_time", 0) == 0) {
            prefs().edit().putLong("sp_key_first_init_time", System.currentTimeMillis()).apply();
        }
    }

    /** 0 until init has run once. */
    public static long getFirstInitTime() {
        return prefs().getLong("sp_key_first_init_time", 0);
    }

    public static boolean isInitRecent() {
        return System.currentTimeMillis() - getFirstInitTime() < RECENT_MS;
    }
}
