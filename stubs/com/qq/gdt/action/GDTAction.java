package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/** Stand-in for the GDT action (user-action reporting) SDK: calls are recorded in the log, nothing is sent. */
public class GDTAction {

    private static final String TAG = "GDTActionStandIn";

    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        Log.i(TAG, "init userActionSetId=" + userActionSetId + " channel=" + channel);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        Log.i(TAG, "logAction " + actionType + " " + actionParam);
    }
}
