package com.hopemobi.ak;

import android.util.Log;

/**
 * Stand-in for the hopemobi "ak" activity-start helper (vendor library not served by any registry): records the
 * call in the log.
 */
public final class ActivityStarter {

    private ActivityStarter() {
    }

    public static void activityStarted() {
        Log.i("ActivityStarterStub", "activityStarted");
    }
}
