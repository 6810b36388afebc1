/*
 * Reports, on a fixed schedule, how many minutes have passed since the SDK was first initialised.
 * This happens only in the main process and only within two hours of that first init. checkToStart
 * replaces any running scheduler with a one-thread scheduler running a repeating task. Each run
 * either stops the scheduler once the window has passed or sends the minute count to ApiClient and
 * SensorsTracker.
 */
package com.to.tosdk.helper;

import com.lib.sensors.SensorsTracker;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.network2.ApiClient;
import com.to.base.network2.AnalyticsEvent;

import app.common.base.ActivityStack;
import app.common.base.prefs.SdkInitTracker;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessAliveUploader {
    /**
     * Two hours in milliseconds is 7,200,000, which fits in an int.
     */
    private final static int MAX_UPLOAD_WINDOW_MS = 1000 * 60 * 60 * 2; // 埋点上报2小时
    private static final int DEFAULT_INTERVAL_MINUTES = 3;
    private static final String TAG = "ProcessAliveUploader";

    private static class InstanceHolder {
        private static final ProcessAliveUploader INSTANCE = new ProcessAliveUploader();

    }

    public static ProcessAliveUploader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ScheduledExecutorService scheduler;

    private ProcessAliveUploader() {

    }

    public void checkToStart(int intervalMinutes) {
        if (!MachineUtils.isMainProcess(ActivityStack.getApplication())) {
            return;
        }

        Logger.i(TAG, "checkToStart", intervalMinutes);
        // A negative interval disables uploading and 0 selects the 3-minute default. Returning
        // here or at the window check leaves a scheduler from an earlier call running.
        if (intervalMinutes < 0) {
            return;
        }

        if (System.currentTimeMillis() - SdkInitTracker.getFirstInitTime() > MAX_UPLOAD_WINDOW_MS) {
            Logger.i(TAG, "超过指定时间不上报");
            return;
        }

        if (intervalMinutes == 0) {
            intervalMinutes = DEFAULT_INTERVAL_MINUTES;
        }
        // Shutting down the previous scheduler first keeps repeated calls down to one repeating
        // task.
        stopScheduler();
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // 计算存活分钟数，超过上报时长则停止
                long first = SdkInitTracker.getFirstInitTime();
                long duration = System.currentTimeMillis() - first;
                if (duration > MAX_UPLOAD_WINDOW_MS) {
                    stopScheduler();
                    return;
                }
                // Whole minutes come from integer division, e.g. 150,000 ms gives 2. The zero
                // initial delay makes the first upload happen at once, with a value near 0.
                long min = duration / 60_000;

                uploadProcessTime(min);
            }
        }, 0, intervalMinutes, TimeUnit.MINUTES);
        Logger.i(TAG, "scheduleAtFixedRate", intervalMinutes);

    }

    private void uploadProcessTime(long min) {
        Logger.i(TAG, "upload", min);
        ApiClient.reportDotAction("", new AnalyticsEvent.Builder().withEventId("9000000096").withExtra1(String.valueOf(min)).build(), null);

        JSONObject jo = new JSONObject();
        try {
            jo.put("process_time", min);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().trackEvent("AppInstallProcess", jo);
    }

    private void stopScheduler() {
        // shutdown stops further periodic runs but lets a run in progress finish. Clearing the
        // field makes the null check skip later calls.
        if (scheduler != null && !scheduler.isShutdown()) {
            Logger.i(TAG, "shutdown");
            scheduler.shutdown();
            scheduler = null;
        }
    }

}
