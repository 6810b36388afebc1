package com.lanlevio.cleaner.provider;

import android.content.Context;

import com.lib.common.utils.SharedPrefs;

/**
 * App-mode switches the outside-app pages read: whether the app runs hidden (then no page reopens
 * the home page), whether outside popups are on, and the minutes to wait between two of them.
 * Kept in the "cleaner_cache" prefs; unset, the app is not hidden, popups are off and there is no
 * extra wait.
 */
public class AMM {
    private static final String PREFS = "cleaner_cache";

    public static boolean isH(Context context) {
        return SharedPrefs.open(PREFS).getBoolean("sp_key_app_hidden", false);
    }

    public static boolean getOSw(Context context) {
        return SharedPrefs.open(PREFS).getBoolean("sp_key_outside_switch", false);
    }

    public static int getOInterval(Context context) {
        return SharedPrefs.open(PREFS).getInt("sp_key_outside_interval_minutes", 0);
    }
}
