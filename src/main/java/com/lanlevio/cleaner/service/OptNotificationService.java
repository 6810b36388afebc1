package com.lanlevio.cleaner.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationManagerCompat;

import com.lib.common.double_.TaggedValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Notification listener of the notification cleaner: counts the clearable notifications of other
 * apps (posted sticky as TaggedValue 263 with the count) and clears them on TaggedValue 264.
 */
public class OptNotificationService extends NotificationListenerService {

    public static int otherNotificationCount;

    public static boolean isNotificationAccessEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static void openNotificationAccessSettings(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        countNotifications();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        countNotifications();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        countNotifications();
    }

    @Subscribe
    public void onClean(TaggedValue value) {
        if (value.getTag() != 264) {
            return;
        }
        StatusBarNotification[] notifications = getOthers();
        for (StatusBarNotification notification : notifications) {
            if (notification != null && notification.isClearable()
                    && !getPackageName().equals(notification.getPackageName())) {
                cancelNotification(notification.getKey());
            }
        }
        countNotifications();
    }

    private StatusBarNotification[] getOthers() {
        try {
            StatusBarNotification[] notifications = getActiveNotifications();
            return notifications != null ? notifications : new StatusBarNotification[0];
        } catch (Exception e) {
            // Not connected (yet): nothing can be read.
            return new StatusBarNotification[0];
        }
    }

    private void countNotifications() {
        int count = 0;
        for (StatusBarNotification notification : getOthers()) {
            if (notification != null && notification.isClearable()
                    && !getPackageName().equals(notification.getPackageName())) {
                count++;
            }
        }
        otherNotificationCount = count;
        EventBus.getDefault().postSticky(new TaggedValue<>(263, count));
    }
}
