package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ByteDance SDKMonitorUtils (not served by any registry): keeps one {@link SDKMonitor} per log type;
 * the config and report URLs are recorded in the log and never called.
 */
public final class SDKMonitorUtils {

    private static final String TAG = "SDKMonitorStub";
    private static final Map<String, SDKMonitor> MONITORS = new HashMap<>();

    private SDKMonitorUtils() {
    }

    public static void setConfigUrl(String logType, List<String> urls) {
        Log.i(TAG, "setConfigUrl " + logType + " " + urls);
    }

    public static void setDefaultReportUrl(String logType, List<String> urls) {
        Log.i(TAG, "setDefaultReportUrl " + logType + " " + urls);
    }

    public static synchronized void initMonitor(Context context, String logType, JSONObject config,
            SDKMonitor.IGetExtendParams params) {
        Log.i(TAG, "initMonitor " + logType + " " + config);
        monitor(logType).extendParams = params;
    }

    public static synchronized SDKMonitor getInstance(String logType) {
        return monitor(logType);
    }

    private static SDKMonitor monitor(String logType) {
        SDKMonitor monitor = MONITORS.get(logType);
        if (monitor == null) {
            monitor = new SDKMonitor(logType);
            MONITORS.put(logType, monitor);
        }
        return monitor;
    }
}
