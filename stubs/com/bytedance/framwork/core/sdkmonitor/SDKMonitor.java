package com.bytedance.framwork.core.sdkmonitor;

import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for ByteDance SDKMonitor (shipped inside the CSJ ad SDK, not served by any registry): one monitor per log
 * type; every report is recorded in the log and nothing is sent.
 */
public class SDKMonitor {

    /** Extra values the app adds to each report; the two members keep the names the app's code uses. */
    public interface IGetExtendParams {

        /** The session id (null when there is none). */
        String for__4();

        /** Extra common parameters. */
        Map<String, String> goto__5();
    }

    private static final String TAG = "SDKMonitorStub";

    final String logType;
    IGetExtendParams extendParams;

    SDKMonitor(String logType) {
        this.logType = logType;
    }

    public void monitorSLA(long duration, long sendTime, String url, String ip, String traceCode, int status,
            JSONObject extra) {
        Log.i(TAG, logType + " SLA " + url + " status=" + status + " duration=" + duration + " extra=" + extra
                + " params=" + extendedParams());
    }

    public void monitorApiError(long duration, long sendTime, String url, String ip, String traceCode, int status,
            JSONObject extra) {
        Log.i(TAG, logType + " apiError " + url + " status=" + status + " duration=" + duration + " extra=" + extra
                + " params=" + extendedParams());
    }

    public void monitorEvent(String event, JSONObject category, JSONObject metric, JSONObject extra) {
        Log.i(TAG, logType + " event " + event + " category=" + category + " metric=" + metric + " extra=" + extra
                + " params=" + extendedParams());
    }

    private Map<String, String> extendedParams() {
        return extendParams == null ? null : extendParams.goto__5();
    }
}
