package com.galnonix;

import org.json.JSONArray;

import app.common.base.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 广告事件上报：事件先攒批，首个事件 2 秒后一起通过 doToAdsEvent 上报
 */
public class EventTracker {

    private static final long FLUSH_DELAY_MS = 2 * 1000;

    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactoryBuilder().setNameFormat("ad-event-%d").build());
    private JSONArray pending = new JSONArray();
    private boolean scheduled;

    public static EventTracker getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void track(AdEventData event) {
        pending.put(event.toJson());
        if (!scheduled) {
            scheduled = true;
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    flush();
                }
            }, FLUSH_DELAY_MS, TimeUnit.MILLISECONDS);
        }
    }

    private void flush() {
        final JSONArray logs;
        synchronized (this) {
            logs = pending;
            pending = new JSONArray();
            scheduled = false;
        }
        AdRequest.reportAdEvents(logs, new AdCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                Logger.debug("EventTracker", "report success", logs.length());
            }

            @Override
            public void onFailure(int code, String message) {
                Logger.debug("EventTracker", "report fail", code, message);
            }
        });
    }

    static final class Holder {
        static final EventTracker INSTANCE = new EventTracker();
    }
}
