package com.qq.gdt.action;

import android.util.Log;

/** Stand-in for the GDT action (user-action reporting) SDK helpers: calls are recorded in the log. */
public class ActionUtils {

    public static void onRegister(String method, boolean success) {
        Log.i("GDTActionStandIn", "onRegister method=" + method + " success=" + success);
    }
}
