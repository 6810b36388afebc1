package com.adhoc.adhocsdk;

import android.util.Log;

/**
 * Stand-in for the AppAdhoc A/B-test tracker (not served by any registry): records each tracked event in the log.
 */
public final class AdhocTracker {

    private AdhocTracker() {
    }

    public static void track(String event, int value) {
        Log.i("AdhocTrackerStub", "track " + event + " = " + value);
    }
}
