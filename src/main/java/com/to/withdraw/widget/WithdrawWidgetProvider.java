/*
 * Relays the widget's lifecycle broadcasts to the shared WithdrawWidgetManager singleton and
 * renders coin progress into every placed instance of this widget. Each render step builds a fresh
 * RemoteViews for the same layout and applies it with partiallyUpdateAppWidget, so views it does
 * not touch keep their current values. Clicks return as a broadcast to this same class, carrying a
 * custom action that onReceive filters for before handing the intent to the manager.
 */
package com.to.withdraw.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.RemoteViews;

import androidx.annotation.IdRes;

import com.to.base.common.Logger;
import com.to.base.common.TextFormatUtils;
import com.to.tosdk.R;

import continue_.strictfp_.finance.ToWithdrawManager;
import continue_.strictfp_.finance.WidgetInfo;
import sdk.core.finance.manager.WithdrawWidgetManager;

public class WithdrawWidgetProvider extends AppWidgetProvider {

    /**
     * Action stamped on click intents so that onReceive can tell them apart from the system's own
     * widget broadcasts.
     */
    private static final String CLICK_EVENT_ACTION = "app_widget_click_event";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Draws nothing here; it only asks the manager to request withdraw info.
        WithdrawWidgetManager.getInstance().requestWithdrawInfo();
        Logger.log("ToWithdrawManager", "");

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass routes the standard widget actions to onUpdate, onEnabled and onDisabled,
        // so custom actions are checked only after that.
        super.onReceive(context, intent);
        // The constant is the receiver of equals, so an intent with a null action is simply
        // ignored.
        if (CLICK_EVENT_ACTION.equals(intent.getAction())) {
            Logger.log("ToWithdrawManager", "");
            WithdrawWidgetManager.getInstance().onWidgetClicked(context, intent);
        }
    }

    @Override
    public void onDisabled(Context context) {
        Logger.log("ToWithdrawManager", "");
        // The platform calls onDisabled when the last instance of this provider is removed, so the
        // manager's widget state is reset then.
        WithdrawWidgetManager.getInstance().resetWidget();
    }

    @Override
    public void onEnabled(Context context) {
        // The platform calls onEnabled when the first instance is added.
        WithdrawWidgetManager.getInstance().onWidgetAdded();
        Logger.log("ToWithdrawManager", "提现widget添加成功");
    }

    public static void updateWidget(Context context, WidgetInfo widgetInfo) {
        if (widgetInfo != null) {
            AppWidgetManager aWM = AppWidgetManager.getInstance(context);
            ComponentName thisProvider = new ComponentName(context, WithdrawWidgetProvider.class);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisProvider);
            // Integer percentage: for example, currentCoin 350 and targetCoin 500 give 35000 / 500
            // = 70. Coins above target give more than 100.
            int progress = widgetInfo.currentCoin * 100 / widgetInfo.targetCoin;
            setProgress(context, progress, R.id.progress_bar);
            // At 100 or more, the reached-target tip is shown; otherwise the tip also shows the
            // coins still missing, such as 500 - 350 = 150 followed by the coin text.
            setText(context, Html.fromHtml(
                    progress >= 100 ? context.getString(R.string.to_withdraw_widget_tips2, String.valueOf(widgetInfo.targetCoin / ToWithdrawManager.exchangeRate)) :
                            context.getString(R.string.to_withdraw_widget_tips,
                                    String.valueOf(widgetInfo.targetCoin / ToWithdrawManager.exchangeRate),
                                    (widgetInfo.targetCoin - widgetInfo.currentCoin) + ToWithdrawManager.getCoinText())
            ), R.id.tv_tips);
            setText(context, Html.fromHtml(context.getString(R.string.to_withdraw_total_count, TextFormatUtils.formatCount(widgetInfo.totalWithdrawCount))), R.id.tv_count);
            setText(context, progress >= 100 ? "" : "", R.id.tv_action);

            // Whole widget area opens the click broadcast
            RemoteViews rView = new RemoteViews(context.getPackageName(), R.layout.to_withdraw_widget);
            // The click is bound to rl_root and applied in its own partial update after the text
            // and progress updates.
            rView.setOnClickPendingIntent(R.id.rl_root, createClickIntent(context, CLICK_EVENT_ACTION));
            aWM.partiallyUpdateAppWidget(appWidgetIds, rView);
        }
    }

    /**
     * Looks up every widget id of this provider, so the text change reaches every placed instance.
     */
    private static void setText(Context context, CharSequence result, @IdRes int viewId) {
        AppWidgetManager aWM = AppWidgetManager.getInstance(context);
        ComponentName thisProvider = new ComponentName(context, WithdrawWidgetProvider.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisProvider);
        RemoteViews rView = new RemoteViews(context.getPackageName(), R.layout.to_withdraw_widget);
        rView.setTextViewText(viewId, result);
        aWM.partiallyUpdateAppWidget(appWidgetIds, rView);
    }

    private static void setProgress(Context context, int progress, @IdRes int progressBarId) {
        AppWidgetManager aWM = AppWidgetManager.getInstance(context);
        ComponentName thisProvider = new ComponentName(context, WithdrawWidgetProvider.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisProvider);
        RemoteViews rView = new RemoteViews(context.getPackageName(), R.layout.to_withdraw_widget);
        // Max is fixed at 100 and the bar is determinate, matching the percentage scale of
        // updateWidget.
        rView.setProgressBar(progressBarId, 100, progress, false);
        aWM.partiallyUpdateAppWidget(appWidgetIds, rView);
    }

    private static PendingIntent createClickIntent(Context context, String action) {
        Intent intent = new Intent(context, WithdrawWidgetProvider.class);
        intent.setAction(action);
        // Request code 0 and flags 0; the intent carries only the class and the action, so
        // repeated calls match and return the same PendingIntent.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }
}
