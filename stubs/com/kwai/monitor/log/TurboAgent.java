package com.kwai.monitor.log;

import android.util.Log;

/**
 * Stand-in for the Kuaishou conversion monitor SDK (TurboAgent, not served by any registry): records each event in
 * the log and sends nothing.
 */
public final class TurboAgent {

    private static final String TAG = "TurboAgentStub";

    private TurboAgent() {
    }

    public static void init(TurboConfig config) {
        Log.i(TAG, "init appId=" + config.appId + " appName=" + config.appName + " channel=" + config.appChannel
                + " debug=" + config.enableDebug);
    }

    public static void onAppActive() {
        Log.i(TAG, "onAppActive");
    }

    public static void onRegister() {
        Log.i(TAG, "onRegister");
    }

    public static void onNextDayStay() {
        Log.i(TAG, "onNextDayStay");
    }

    public static void onGameWatchRewardVideo() {
        Log.i(TAG, "onGameWatchRewardVideo");
    }
}
