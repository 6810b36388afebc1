/*
 * Tracks whether the home-screen widget is placed and asks the launcher to pin it. The state is a
 * boolean under sp_key_widget_added in the cleaner_cache preferences. WidgetProvider's lifecycle
 * callbacks call onWidgetEnabled, onWidgetUpdated and onWidgetDisabled, which write that flag
 * synchronously and post a sticky TaggedValue event. requestPinWidget reads the same flag to avoid
 * prompting again. Enabling and disabling also report analytics events.
 */
package com.lanlevio.cleaner.function.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import app.common.base.prefs.PermissionConfig;
import app.sdk.userinfo.UserInfoManager;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;
import com.lib.common.utils.RomUtils;
import com.lib.common.utils.SharedPrefs;
import com.to.base.common.Logger;

public class AppWidgetHelper {
    /**
     * Eagerly created singleton; the private constructor keeps getInstance and INSTANCE the only
     * ways in.
     */
    public static final AppWidgetHelper INSTANCE = new AppWidgetHelper();

    private AppWidgetHelper() {
    }

    public static AppWidgetHelper getInstance() {
        return INSTANCE;
    }

    public void onWidgetUpdated() {
        // Written synchronously so that a read right after this call, such as isWidgetAdded,
        // already sees true. The sticky post lets subscribers that register later still receive
        // the latest value, 260, which equals TokenType.TYPE_260.
        SharedPrefs.open("cleaner_cache").putBooleanSync("sp_key_widget_added",
                true);
        EventBusHelper.postSticky(new TaggedValue<>(260));
    }

    public void onWidgetDisabled() {
        SharedPrefs.open("cleaner_cache").putBooleanSync("sp_key_widget_added",
                false);
        // Posts 261, the same value as TokenType.TYPE_261, so a later sticky read reflects
        // removal.
        EventBusHelper.postSticky(new TaggedValue<>(261));
        UmengEventBuilder.create("delete_widget_succeed").report();
    }

    public void onWidgetEnabled() {
        SharedPrefs.open("cleaner_cache").putBooleanSync("sp_key_widget_added",
                true);
        EventBusHelper.postSticky(new TaggedValue<>(260));
        UmengEventBuilder.create("add_widget_succeed").report();
        StatisticTracker.trackElementClick(AppSaPage.ADD_WIDGET, "点击添加");
    }

    public void requestPinWidget(Context context, boolean needSaveTime) {

        // Relies only on the stored flag, not on querying the launcher, so a stale flag suppresses
        // the request.
        if (isWidgetAdded()) {
            Logger.log("ToWithdrawManager", "提现widget已经添加，不重复添加");
            return;
        }
        // Pin requests need API 26 or higher; stock ROMs are skipped entirely here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !RomUtils.isStockRom()) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager != null) {
                if (!appWidgetManager.isRequestPinAppWidgetSupported()) { //判断是否支持
                    return;
                }
                try {
                    ComponentName componentName = new ComponentName(context, WidgetProvider.class);
                    // Neither a configure bundle nor a success callback is passed, so the result
                    // of the prompt is not observed here.
                    appWidgetManager.requestPinAppWidget(componentName, null, null);
                    // The guide event and optional timestamp are recorded only on ROMs accepted by
                    // canPinWidget, checked after the request has already been made.
                    if (canPinWidget(context)) {
                        UmengEventBuilder.create("show_widget_guide").report();
                        if (needSaveTime) {
                            SharedPrefs.open("cleaner_cache").putLong2("sp_key_auto_widget_time", System.currentTimeMillis());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 刷新widget状态
     */
    public void refreshWidgetState() {
        // User info is synced only when a user is present; the stored widget flag is read but its
        // value is not used.
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            PermissionConfig.syncSysUserInfo();
        }
        isWidgetAdded();
    }

    public boolean isWidgetAdded() {
        boolean added = SharedPrefs.open("cleaner_cache").getBoolean("sp_key_widget_added", false);
        return added;

    }

    public boolean canPinWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // True on API 26 or higher for EMUI, or for OPPO only on exactly API 29 with pin support.
        // For example, OPPO on API 30 gives false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (
                RomUtils.isEmui() ||
                        (RomUtils.isOppo() && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported())
        );
    }
}
