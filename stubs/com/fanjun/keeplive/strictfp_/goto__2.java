package com.fanjun.keeplive.strictfp_;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Stand-in for KeepLive's (com.fanjun.keeplive, not served by any registry) service helper, under the name the app's
 * code uses.
 */
public final class goto__2 {

    private goto__2() {
    }

    /** Whether a service of this class name is running in the app. */
    public static boolean for__4(Context context, String serviceClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || serviceClassName == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && serviceClassName.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
