package com.xunmeng.pap.action;

import android.util.Log;

/**
 * Stand-in for the Pinduoduo PAP conversion events (not served by any registry): records each event in the log.
 */
public final class PAPActionHelper {

    private PAPActionHelper() {
    }

    public static void onEventRegister(int type, boolean success) {
        Log.i(PAPAction.TAG, "onEventRegister type=" + type + " success=" + success);
    }

    public static void onEventOrderWay(int type, long amount, boolean success) {
        Log.i(PAPAction.TAG, "onEventOrderWay type=" + type + " amount=" + amount + " success=" + success);
    }
}
