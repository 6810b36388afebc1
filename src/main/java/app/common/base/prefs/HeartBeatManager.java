/*
 * Sends an analytics heartbeat event each time the app has spent a set number of seconds in the
 * foreground. start schedules run once per second on a single named thread. run counts a tick only
 * while an activity is started, as tracked by the ActivityStack callbacks this singleton registers
 * in its constructor, and it reports when the count reaches a multiple of the interval.
 */
package app.common.base.prefs;

import android.app.Activity;

import app.common.base.ActivityStack;
import app.common.base.concurrent.ThreadFactoryBuilder;

import com.to.base.common.Logger;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ApiClient;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeartBeatManager implements ActivityStack.LifecycleListener, Runnable {
    private static final int DEFAULT_INTERVAL = 30; // 30 seconds
    private int intervalSeconds = DEFAULT_INTERVAL;
    private ScheduledExecutorService executor;
    private long tickCount;
    private boolean foreground;
    /**
     * Built once on the first send, so its extra carries the interval in effect at that time.
     */
    private AnalyticsEvent heartBeatEvent;

    private void sendHeartBeat() {
        if (heartBeatEvent == null) {
            heartBeatEvent = new AnalyticsEvent.Builder()
                    .withEventId("1000000037")
                    .withExtra1(String.valueOf(intervalSeconds))
                    .build();
        }
        ApiClient.reportDotAction("", heartBeatEvent, null);
    }

    public static HeartBeatManager getInstance() {
        return HeartBeatManagerHolder.INSTANCE;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        foreground = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stays true while any other activity is still started, so moving between activities does
        // not pause counting.
        foreground = ActivityStack.getInstance().hasStartedActivities();
    }

    @Override
    public void run() {
        if (!foreground) return;
        // tickCount is the number of foreground seconds since start. With interval 30, heartbeats
        // go out at 30, 60, 90 and so on, and background time neither counts nor resets the count.
        tickCount++;
        // heart beat
        if (tickCount % intervalSeconds == 0) {
            sendHeartBeat();
            Logger.log("ToSdk", "upload heart beat, seconds = " + tickCount);
        }
    }

    private HeartBeatManager() {
        foreground = ActivityStack.getInstance().hasStartedActivities();
        ActivityStack.getInstance().addListener(this);
    }

    /**
     * Only the first call takes effect; later calls keep the original interval and executor. A
     * zero or negative interval falls back to 30 seconds, while the log shows the raw argument.
     */
    public synchronized void start(int interval) {
        if (executor != null) {
            Logger.log("ToSdk", "ExecutorService already started!");
            return;
        }
        intervalSeconds = interval > 0 ? interval : DEFAULT_INTERVAL;
        executor = new ScheduledThreadPoolExecutor(1, new ThreadFactoryBuilder()
                .setNameFormat("heart_beat-pool-%d")
                .build());
        executor.scheduleAtFixedRate(this, 0, 1000, TimeUnit.MILLISECONDS);
        Logger.log("ToSdk", "start heart beat, interval = " + interval);
    }

    private static class HeartBeatManagerHolder {
        private static final HeartBeatManager INSTANCE = new HeartBeatManager();
    }
}
