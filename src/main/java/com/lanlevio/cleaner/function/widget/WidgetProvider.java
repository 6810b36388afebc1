/*
 * Home-screen widget provider. On each update it binds a click broadcast to the layout root,
 * starts the keep-alive helper and marks the widget as added through AppWidgetHelper. Enable and
 * disable callbacks go to the same helper. A click comes back to onReceive as CLICK_ACTION and
 * opens AccelerateActivity.
 */
package com.lanlevio.cleaner.function.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.activity.AccelerateActivity;
import com.lanlevio.cleaner.R;
import com.fanjun.keeplive.KeepLive;
import com.lib.common.base.BaseApplication;

public class WidgetProvider extends AppWidgetProvider {
    /**
     * Package name joined directly to the suffix, with no separator. It is computed at class load,
     * so BaseApplication must already exist then.
     */
    private static final String CLICK_ACTION = BaseApplication.getInstance().getPackageName() + "app_widget_click_action";

    static void updateViews(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.cleaner_app_widget);

        Intent intentClick = new Intent(context, WidgetProvider.class);
        intentClick.setAction(CLICK_ACTION);
        // Request code 888 with FLAG_UPDATE_CURRENT means later updates reuse the same
        // PendingIntent and refresh its extras rather than creating new ones.
        views.setOnClickPendingIntent(R.id.root, PendingIntent.getBroadcast(context, 888, intentClick, PendingIntent.FLAG_UPDATE_CURRENT));
        // A partial update merges these views into the existing widget rather than replacing its
        // whole layout.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views);
    }

    @Override
    public void onDisabled(Context context) {
        AppWidgetHelper.getInstance().onWidgetDisabled();
    }

    @Override
    public void onEnabled(Context context) {
        AppWidgetHelper.getInstance().onWidgetEnabled();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The superclass routes system broadcasts to onUpdate, onEnabled and onDisabled, so it
            // must run before the click check. Any Throwable from either step is swallowed.
            super.onReceive(context, intent);
            String action = intent.getAction();
            if (CLICK_ACTION.equals(action)) {
                // Opens AccelerateActivity with request code 21; the true argument is passed as
                // given.
                AccelerateActivity.startWithRequestCode(context,true,21);
            }
        } catch (Throwable e) {
        }
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateViews(context, appWidgetManager, appWidgetIds);
        startKeepAlive();


        // Every update sets the added flag to true, which also re-marks the widget after the flag
        // was cleared elsewhere.
        AppWidgetHelper.getInstance().onWidgetUpdated();
    }

    private void startKeepAlive() {
        KeepLive.goto__6(BaseApplication.getInstance());
    }
}
