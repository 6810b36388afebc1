package com.adhoc.adhocsdk;

import android.util.Log;

/**
 * Stand-in for the AppAdhoc A/B-testing SDK's event tracker (com.adhoc.adhocsdk), which no
 * registry serves: a tracked event is written to the log and goes nowhere else.
 */
public class AdhocTracker {
    private static final String TAG = "AdhocTracker";

    public static void track(String event, int value) {
        Log.i(TAG, "track " + event + " = " + value);
    }
}
