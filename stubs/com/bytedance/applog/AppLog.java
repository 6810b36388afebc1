package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for ByteDance AppLog (RangersAppLog attribution SDK, not served by any registry): a plain stand-in that
 * records the calls in the log and reports nothing.
 */
public final class AppLog {

    static final String TAG = "AppLogStub";

    private AppLog() {
    }

    public static void init(Context context, InitConfig config) {
        Log.i(TAG, "init appId=" + config.appId + " channel=" + config.channel + " autoStart=" + config.autoStart);
        if (config.logger != null) {
            config.logger.log("AppLog stand-in initialised", null);
        }
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getName());
    }
}
