package com.yxcorp.kuaishou.addfp.android.util;

import android.util.Log;

/** Stand-in for the Kuaishou device-fingerprint SDK error reporter: the error is recorded in the log. */
public class ExceptionReporter {

    public static void report(Throwable throwable) {
        Log.w("KsAddfpStandIn", "reported", throwable);
    }
}
