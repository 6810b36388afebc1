package com.bytedance.applog;

import android.util.Log;

/**
 * Stand-in for ByteDance AppLog's conversion events (not served by any registry): records each event in the log.
 */
public final class GameReportHelper {

    private GameReportHelper() {
    }

    public static void onEventLogin(String method, boolean success) {
        Log.i(AppLog.TAG, "onEventLogin method=" + method + " success=" + success);
    }

    public static void onEventRegister(String method, boolean success) {
        Log.i(AppLog.TAG, "onEventRegister method=" + method + " success=" + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency,
            boolean success, int amount) {
        Log.i(AppLog.TAG, "onEventPurchase type=" + type + " name=" + name + " id=" + id + " num=" + num
                + " channel=" + channel + " currency=" + currency + " success=" + success + " amount=" + amount);
    }
}
