package com.fanjun.keeplive.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Stand-in for KeepLive's (com.fanjun.keeplive, not served by any registry) helper for a page shown over other apps:
 * while registered, it tells the page when the user leaves it (home or recent-apps key) and when it should close
 * (the screen goes off).
 */
public class KeepAliveManager {

    public interface Callback {

        /** The user pressed home or recent apps. */
        void onLeaveRequested();

        /** The screen went off. */
        void onCloseRequested();
    }

    private BroadcastReceiver receiver;

    public void register(Activity activity, final Callback callback) {
        unregister(activity);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    callback.onCloseRequested();
                } else {
                    String reason = intent.getStringExtra("reason");
                    if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                        callback.onLeaveRequested();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        activity.registerReceiver(receiver, filter);
    }

    public void unregister(Activity activity) {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
