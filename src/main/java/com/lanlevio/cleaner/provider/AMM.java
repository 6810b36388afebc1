package com.lanlevio.cleaner.provider;

import android.content.Context;

import app.ad.config.SwitchConfig;
import com.lib.common.utils.SharedPrefs;

/**
 * App-mode switches the outside-app pages read: whether the app runs hidden (then no page reopens
 * the home page, kept in the "cleaner_cache" prefs; unset, it is not hidden), and from the remote
 * config (SwitchConfig, filled by AdConfigManager) whether outside popups are on and the minutes to
 * wait between two of them.
 */
public class AMM {
    private static final String PREFS = "cleaner_cache";

    public static boolean isH(Context context) {
        return SharedPrefs.open(PREFS).getBoolean("sp_key_app_hidden", false);
    }

    public static boolean getOSw(Context context) {
        return SwitchConfig.isOutSwitchOn();
    }

    public static int getOInterval(Context context) {
        return SwitchConfig.getOutInterval();
    }
}
