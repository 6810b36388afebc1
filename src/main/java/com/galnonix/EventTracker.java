package com.galnonix;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

/**
 * 广告事件上报：事件先攒批，首个事件后 5 秒一起通过 doToAdsEvent 上报
 */
public class EventTracker {

    private static final long FLUSH_DELAY = 5 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private JSONArray pending = new JSONArray();
    private boolean scheduled;

    public static EventTracker getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void track(AdEventData event) {
        pending.put(event.toJson());
        if (!scheduled) {
            scheduled = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flush();
                }
            }, FLUSH_DELAY);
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
