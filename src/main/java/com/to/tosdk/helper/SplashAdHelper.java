/*
 * Decides when to launch SplashAdActivity as the app comes back to the foreground. A broadcast
 * receiver sets sIsOutApp when ACTION_CLOSE_SYSTEM_DIALOGS arrives. Lifecycle callbacks count
 * started activities and track whether the top activity implements SdkListener. On each start the
 * flag is consumed, and the ad launches only if a chain of checks all pass: one-time disables,
 * outer pages, ad and SdkCallback activities, other started activities, the remote switch, network
 * and the minimum interval.
 */
package com.to.tosdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import app.ad.config.AdConfigManager;

import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.tosdk.AdIdHelper;
import com.to.tosdk.SdkCallback;
import com.to.tosdk.SdkListener;
import com.to.tosdk.splash.SplashAdActivity;

/**
 * 开屏广告帮助类
 */
public class SplashAdHelper {
    private static final String TAG = "SplashAdHelper";
    /**
     * Counts started activities that do not implement SdkListener. It is incremented on start and
     * decremented on stop, and never goes below 0.
     */
    private static int sStartedActivityNum;
    private static boolean sIsOutApp;
    private static boolean sIsOuterPage = false;
    private static Activity sTopActivity;

    public static long lastShowTime;

    public static SplashListener listener;
    public static final String DISABLE_SWITCH_KEY = "disable_switch_splash_once";

    private static boolean disableSwitchOnce;
    private static long disableUntil;

    /**
     * The flag counts only inside the window set by setDisableSwitchOnce. If it is set at t=0, a
     * start at 5 s is suppressed but one at 9 s is not, even though the flag is still true.
     */
    private static boolean isDisableSwitchSplashOnce() {
        if (System.currentTimeMillis() < disableUntil) {
            return disableSwitchOnce;
        }
        return false;
    }

    /**
     * 8秒内，禁止一次切回前台时展示开屏广告
     *
     */
    public static void setDisableSwitchOnce(boolean once) {
        SplashAdHelper.disableSwitchOnce = once;
        if (once) {
            disableUntil = System.currentTimeMillis() + 1000 * 8;
        }
    }

    public static void setSplashListener(SplashListener listener) {
        SplashAdHelper.listener = listener;
    }

    public interface SplashListener {
        void onActivityShown(Activity activity);

        void onSplashEvent(String event);
    }

    /**
     * 开屏广告所需Activity生命周期监听
     */
    public static void registerLifecycle(Application app) {
        // Call this once. Each call adds another receiver and another callback set, and all of
        // them update the same static counters and flags.
        registerCloseReceiver(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

                Logger.d(TAG, "onActivityStarted " + activity.getLocalClassName(), "sIsOutApp", sIsOutApp, "sStartedActivityNum", sStartedActivityNum);

                // 记录上一个界面是否为端外界面
                boolean tempIsOuterPage = sIsOuterPage;
                // tempIsOuterPage is saved before sIsOuterPage is overwritten here, so the later
                // check can tell whether the previously started activity was an outer page.
                sTopActivity = activity;
                sIsOuterPage = activity instanceof SdkListener;

                if (sIsOuterPage) {
                    // 如果端外页面进入，直接 return
                    Logger.d(TAG, "onActivityStarted", "当前是端外界面不展示");
                    return;
                }

                // The count is raised before the disable checks, so each counted start still pairs
                // with the decrement on stop even when no ad shows. Outer pages return above and
                // are skipped on stop too.
                sStartedActivityNum++;

                // 禁用一次后重置禁用标志
                if (isDisableSwitchSplashOnce()) {
                    Logger.d(TAG, "onActivityStarted", "isDisableSwitchSplashOnce true 不显示");
                    disableSwitchOnce = false;
                    // Returning here, or on the intent extra below, leaves sIsOutApp set, so a
                    // later start can still show the ad.
                    return;
                }

                Intent intent = activity.getIntent();
                if (intent != null) {
                    // 可通过intent参数禁用一次开屏广告
                    boolean disable = intent.getBooleanExtra(DISABLE_SWITCH_KEY, false);
                    Logger.d(TAG, "onActivityStarted", "DISABLE_SWITCH_SPLASH_ONCE", disable);
                    // When the extra is set, it is written back as false on the activity's own
                    // intent. Starting that activity again with the same intent is then not
                    // suppressed a second time.
                    if (disable) {
                        // 用过后重置，避免再次触发
                        intent.putExtra(DISABLE_SWITCH_KEY, false);
                        Logger.d(TAG, "onActivityStarted", "DISABLE_SWITCH_SPLASH_ONCE 不展示");
                        return;
                    }
                }

                boolean isOutApp = sIsOutApp;
                // The flag is consumed before the remaining checks, so a return that fails any of
                // them does not carry over to the next start.
                sIsOutApp = false;
                if (!isOutApp) {
                    Logger.d(TAG, "onActivityStarted", "not sIsOutApp 不是从应用外回来");
                    //展示开屏广告需要的条件
                    //1.应用在后台呆过，如果没有呆过不需要展示
                    return;
                }

                if (tempIsOuterPage) {
                    // 过滤从端外界面回来的
                    Logger.d(TAG, "onActivityStarted", "从端外界面回来时不展示");
                    return;
                }
                //2.当前界面不是内置广告界面
                if (AdIdHelper.isAdSdk(activity.getLocalClassName())) {
                    Logger.d(TAG, "onActivityStarted", "广告界面不展示");
                    return;
                }
                //如果实现了INoInternalSplashAd接口，则不展示开屏广告
                if (activity instanceof SdkCallback) {
                    Logger.d(TAG, "实现了INoInternalSplashAd 不展示");
                    return;
                }

                //3.在当前界面前已存在其他startedActivity时不展示
                if (sStartedActivityNum > 1) {
                    // A count above 1 means another counted activity was already started, so the
                    // ad follows only a start where this activity is the only one.
                    Logger.d(TAG, "在当前界面前已存在startedActivity 不展示");
                    return;
                }
                //4.后台配置开屏广告开关开，且网络可用
                if (AdConfigManager.getWithdrawConfig() != null && AdConfigManager.getWithdrawConfig().internalSplashAdSwitch
                        && MachineUtils.isNetworkAvailable(activity)) {
                    //5.时间间隔是否符合展示条件
                    if ((System.currentTimeMillis() - lastShowTime) >= (AdConfigManager.getWithdrawConfig().internalSplashAdInterval * 1000)) {
                        // Reached when the gap since lastShowTime is at least
                        // internalSplashAdInterval × 1000 ms. With 30, a gap of 25,000 ms is
                        // refused and one of 30,000 ms launches. lastShowTime starts at 0, so the
                        // first check passes.
                        lastShowTime = System.currentTimeMillis();
                        Logger.d(TAG, "通过所有条件", "show InternalSplashAd");
                        SplashAdActivity.launch(activity);
                    } else {
                        Logger.d(TAG, "时间间隔不符合展示条件", (System.currentTimeMillis() - lastShowTime));
                    }
                } else {
                    Logger.d(TAG, "配置开关或网络环境不符合条件");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                Logger.d(TAG, "onActivityStopped " + activity.getLocalClassName());
                boolean isBusActivity = activity instanceof SdkListener;
                // The outer-page mark is cleared only when the stopped outer activity is the one
                // last started, so stopping an older one does not change the next start's check.
                if (isBusActivity && activity == sTopActivity) {
                    // 如果端外界面切走时，将端外界面标识清0
                    sIsOuterPage = false;
                }
                // 端外界面不计入已启动界面数量
                if (isBusActivity) {
                    return;
                }

                sStartedActivityNum--;
                // Keeps the count from going negative when a stop arrives with no counted start,
                // e.g. for an activity started before registerLifecycle.
                if (sStartedActivityNum < 0) {
                    sStartedActivityNum = 0;
                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private static void registerCloseReceiver(Context app) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        BroadcastReceiver mBatInfoReceiver = new SplashAdHelper.CloseDialogReceiver();
        app.registerReceiver(mBatInfoReceiver, filter);
    }

    public static class CloseDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.d(TAG, "onReceive: action: " + action);
            // This is the only place that sets sIsOutApp to true, so returning to the app without
            // this broadcast first never shows the splash.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                //关闭系统窗口(Home键被按下)
                SplashAdHelper.sIsOutApp = true;
            }
        }
    }
}
