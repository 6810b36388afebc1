package com.lanlevio.cleaner.v.a.sg;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import app.common.base.ActivityStack;
import app.ad.config.SafetyConfig;
import app.ad.config.SafetyConfigHolder;
import app.webview.WebViewActivity;
import com.lanlevio.cleaner.function.splash.SplashFrom;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticReporter;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.provider.AMM;
import com.fanjun.keeplive.do_.continue__2;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.DateUtils;
import com.lib.common.utils.DateUtils2;
import com.lib.common.utils.SharedPrefs;

/**
 * 弹窗引导管理类
 */
public class SGM {
    public static final String TAG = "SGM";
    private static SharedPrefs sSPUtils = SharedPrefs.open("cleaner_cache");

    /**
     * @param from 场景
     */
    public static boolean canShowExternalGuide(@SplashFrom.SplashFromSource int from) {
        boolean isEnable = SafetyConfigHolder.isEnabled();
        SafetyConfig.RuleItem styleConfig = null;
        switch (from) {
            case 6:
                styleConfig = SafetyConfigHolder.getFirstRule();
                break;
            case 7:
                styleConfig = SafetyConfigHolder.getSecondRule();
                break;
            case 8:
                styleConfig = SafetyConfigHolder.getThirdRule();
                break;
            case 9:
                styleConfig = SafetyConfigHolder.getFourthRule();
                break;
            case 10:
                styleConfig = SafetyConfigHolder.getFifthRule();
                break;
            case 11:
                styleConfig = SafetyConfigHolder.getSixthRule();
                break;
            case 12:
                styleConfig = SafetyConfigHolder.getSeventhRule();
                break;
            case 13:
                styleConfig = SafetyConfigHolder.getEighthRule();
                break;
            case 22:
                styleConfig = SafetyConfigHolder.getOthersRule();
                break;
        }

        if (styleConfig == null) {
            UmengEventBuilder.create("trigger_popup_config_null")
                    .addParam("from", String.valueOf(from))
                    .report();
            return false;
        }
        if (!isEnable || !styleConfig.enabled) {
            return false;
        }

        long neverNotify = SharedPrefs.open("cleaner_cache").getLong("SP_KEY_EXTERNAL_NEVER_NOTIFY" + from, 0);
        if (DateUtils.isSameDay(neverNotify) && SafetyConfigHolder.isAutoScanOn()) {
            return false;
        }

        if (isAppForeground()) {
            return false;
        }

        if (!AMM.getOSw(BaseApplication.getInstance())) {
            return false;
        }

        if (getTodayShowTimes() >= SafetyConfigHolder.getSceneLimit()) {
            return false;
        }
        long lastShowGuideTime = getLastGuideShowTime();
        long currentTime = System.currentTimeMillis();
        // 最少多少分钟之后可以重新触发弹窗
        if(currentTime - lastShowGuideTime <= SafetyConfigHolder.getRetryCount() * 60 * 1000){
            return false;
        }

        int oInterval = AMM.getOInterval(BaseApplication.getInstance());
        if (currentTime - lastShowGuideTime <= oInterval * 60 * 1000) {
            return false;
        }

        TelephonyManager telephonyManager = (TelephonyManager) ActivityStack.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            return false;
        }
        return true;
    }

    /**
     * 获取上次引导的显示的时间点
     */

    private static long getLastGuideShowTime() {
        return sSPUtils.getLong("sp_key_external_guide_show_time");
    }

    /**
     * 获取今日弹窗引导显示的次数，跨天时清零
     */
    private static int getTodayShowTimes() {
        String today = DateUtils2.getCurrentDate();
        String day = sSPUtils.getString("sp_key_today_str");
        if (today.equalsIgnoreCase(day)) {
            return sSPUtils.getInt("sp_key_external_guide_show_times");
        } else {
            sSPUtils.putInt2("sp_key_external_guide_show_times", 0);
            sSPUtils.putString2("sp_key_today_str",today);
            return 0;
        }
    }

    /**
     * 判断是当前app是否在前台
     */
    public static boolean isAppForeground() {
        if (ActivityStack.getInstance().hasStartedActivities()) {
            Activity activity = ActivityStack.getInstance().getTopStartedActivity();
            if (activity instanceof WebViewActivity || activity instanceof continue__2) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 用户点击了弹出引导
     *
     * @param from  触发来源
     * @param model 弹窗具体模板
     */
    public static void onClickPopup(int from, int model) {
        String eventName = null;
        switch (from) {
            case 6:
                eventName = "click_home_popup";
                break;
            case 7:
                eventName = "click_unlock_popup";
                break;
            case 8:
                eventName = "click_switch_network_popup";
                break;
            case 9:
                eventName = "click_charge_popup";
                break;
            case 10:
                eventName = "click_unplug_popup";
                break;
        }

        if (eventName != null) {
            UmengEventBuilder.create(eventName)
                    .addParam("model", String.valueOf(model))
                    .report();
        }
    }

    public static void onShowAd(int from) {
        String eventName = null;
        switch (from) {
            case 6:
                eventName = "show_ad_from_home_popup";
                break;
            case 7:
                eventName = "show_ad_from_unlock_popup";
                break;
            case 8:
                eventName = "show_ad_from_switch_network_popup";
                break;
            case 9:
                eventName = "show_ad_from_charge_popup";
                break;
            case 10:
                eventName = "show_ad_from_unplug_popup";
                break;
        }

        if (eventName != null) {
            UmengEventBuilder.create(eventName).report();
        }

    }

    public static void onShowPage(int from) {
        String eventName = null;
        switch (from) {
            case 6:
                eventName = "show_page_from_home_popup";
                break;
            case 7:
                eventName = "show_page_from_unlock_popup";
                break;
            case 8:
                eventName = "show_page_from_switch_network_popup";
                break;
            case 9:
                eventName = "show_page_from_charge_popup";
                break;
            case 10:
                eventName = "show_page_from_unplug_popup";
                break;
        }

        if (eventName != null) {
            UmengEventBuilder.create(eventName).report();
        }
    }

    /**
     * 弹窗引导显示了
     *
     * @param from 触发来源
     */
    public static void onShowPopup(int from) {
        String eventName = null;
        String fromValue = null;
        switch (from) {
            case 6:
                StatisticTracker.trackPageExposure(AppSaPage.EX_HOME_KEY);
                eventName = "show_home_popup";
                fromValue = "6";
                break;
            case 7:
                StatisticTracker.trackPageExposure(AppSaPage.EX_USER_PRESENT);
                eventName = "show_unlock_popup";
                fromValue = "7";
                break;
            case 8:
                StatisticTracker.trackPageExposure(AppSaPage.EX_NET_CHANGE);
                eventName = "show_switch_network_popup";
                fromValue = "8";
                break;
            case 9:
                eventName = "show_charge_popup";
                break;
            case 10:
                StatisticTracker.trackPageExposure(AppSaPage.EX_POWER_DISCONNECT);
                eventName = "show_unplug_popup";
                break;
            case 22:
                StatisticTracker.trackPageExposure(AppSaPage.JPUSH_WAKE);
                break;
        }

        if (eventName != null) {
            UmengEventBuilder.create(eventName).report();
        }
        if (fromValue != null) {
            StatisticReporter.reportEvent(fromValue);
        }
    }

    /**
     * 触发弹窗引导页
     *
     * @param from 来源
     */
    public static void onTriggerPopup(int from) {
        String eventName = null;
        switch (from) {
            case 6:
                eventName = "trigger_page_from_home_popup";
                break;
            case 7:
                eventName = "trigger_page_from_unlock_popup";
                break;
            case 8:
                eventName = "trigger_page_from_switch_network_popup";
                break;
            case 9:
                eventName = "trigger_page_from_charge_popup";
                break;
            case 10:
                eventName = "trigger_page_from_unplug_popup";
                break;
        }

        if (eventName != null) {
            UmengEventBuilder.create(eventName).report();
        }
    }


    /**
     * 弹窗引导显示了
     * 存储弹窗引导显示时间
     * 统计弹窗引导今日次数
     */
    public static void saveGuideShow() {
        long showTime = System.currentTimeMillis();
        sSPUtils.putLong2("sp_key_external_guide_show_time", showTime);
        int todayShow = sSPUtils.getInt("sp_key_external_guide_show_times");
        todayShow++;
        sSPUtils.putInt2("sp_key_external_guide_show_times", todayShow);
    }

}
