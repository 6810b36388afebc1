/*
 * Preloads and gates one interstitial ad for the Activity it was built with. The constructor reads
 * and clears the first-enter flag in the "cleaner_cache" prefs, then calls loadAd. loadAd requests
 * an ad through the facade; its listener stores the returned presenter in cachedAd, records a show
 * when the ad reports shown, and reloads after close. tryShowAd checks the first-enter flag, the
 * cached presenter, the config switch, the daily count and the minute interval, then hands the
 * presenter off once and reports an analytics event. Count, date and last show time live in prefs,
 * so the limits carry across instances.
 */
package com.lanlevio.cleaner.function.callback;

import android.app.Activity;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lib.common.utils.DateUtils2;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.SharedPrefs;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdManagerFacade;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;
import continue_.strictfp_.for_.interstitial.InterstitialAdPresenter;
import app.ad.config.AdConfigManager;

/**
 * 插屏广告管理类 - 参数直接从 AdConfigManager 获取
 */
public class InterstitialAdManager {
    private static final String TAG = "InterstitialAdManager";

    private final Activity activity;
    private final SharedPrefs prefs;
    /**
     * Captured before the stored flag is cleared, so only the first manager built while the flag
     * is unset sees true; that instance then never loads or shows an ad.
     */
    private final boolean isFirstEnter;


    // 广告实例
    private InterstitialAdPresenter cachedAd;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
        this.prefs = SharedPrefs.open("cleaner_cache");
        this.isFirstEnter = prefs.getBoolean("sp_key_first_enter_main", true);
        // Clearing right after the read means later instances read false, while this one keeps the
        // value it captured.
        if (isFirstEnter) {
            prefs.putBoolean2("sp_key_first_enter_main", false);
        }
        loadAd();

    }

    // 获取今日展示次数并自动跨天重置
    private int getTodayShowCount() {
        // A case-insensitive date compare; any mismatch, including no stored date, rewrites count
        // 0 and today's date. Example: stored yesterday with count 3 gives 0 and resets the stored
        // count.
        String today = DateUtils2.getCurrentDate();
        String storedDate = prefs.getString("sp_key_interstitial_ad_today_str");

        if (today.equalsIgnoreCase(storedDate)) {
            return prefs.getInt("sp_key_interstitial_ad_show_times");
        } else {
            // 跨天重置次数
            prefs.putInt2("sp_key_interstitial_ad_show_times", 0);
            prefs.putString2("sp_key_interstitial_ad_today_str", today);
            return 0;
        }
    }

    private long getLastShowTime() {
        return prefs.getLong("sp_key_interstitial_ad_show_time");
    }

    // 记录展示行为
    public void recordShow() {
        // Called from the listener's onShow, so a show counts when the SDK reports it, not when
        // tryShowAd calls show.
        prefs.putLong2("sp_key_interstitial_ad_show_time", System.currentTimeMillis());
        int times = prefs.getInt("sp_key_interstitial_ad_show_times") + 1;
        prefs.putInt2("sp_key_interstitial_ad_show_times", times);
    }

    // 预加载插屏广告（仅非首次进主页）
    public void loadAd() {
        // The same first-enter, switch and daily-count gates as tryShowAd, so the reload after
        // each close stops once the daily limit is reached.
        if (isFirstEnter) {
            LogUtils.debug(TAG, "首次进入主页，不加载插屏广告");
            return;
        } else if (!AdConfigManager.isInterstitialAdEnabled()) {
            LogUtils.debug(TAG, "配置为关，不加载插屏广告");
            return;
        } else if (getTodayShowCount() >= AdConfigManager.getInterstitialAdCount()) {
            LogUtils.debug(TAG, "插屏广告今天弹出已达到次数，不加载插屏广告");
            return;
        }
        LogUtils.debug(TAG, "开始加载插屏广告");
        AdRequestConfig adRequestConfig = new AdRequestConfig.AdRequestConfigBuilder()
                .setPlacementId(AdScene.INTERACTION_PICTURE_INTERNAL.getAdSceneId())
                .setAppId(AdScene.INTERACTION_PICTURE_INTERNAL.getAdSceneDesc())
                .build();

        // The anonymous subclass keeps AdLoadCallback's behavior by calling super in every
        // override; super.onClose posts the sticky 267 event before loadAd runs again.
        AdManagerFacade.getInstance().showAdWithListener(activity, adRequestConfig, new AdLoadCallback() {
            @Override
            public void onClose(AdReportInfo info) {
                super.onClose(info);
                loadAd();
            }

            @Override
            public void onVideoEnd(AdReportInfo info) {
                super.onVideoEnd(info);
            }

            @Override
            public void onPause(AdReportInfo info) {
                super.onPause(info);
            }

            @Override
            public void onClicked(AdReportInfo info) {
                super.onClicked(info);
            }

            @Override
            public void onResult(InterstitialAdPresenter view, AdReportInfo info, boolean fromCache) {
                super.onResult(view, info, fromCache);
                // Stored whether or not it came from the cache; tryShowAd treats any non-null presenter as loaded.
                cachedAd = view;
                LogUtils.debug(TAG, "加载插屏广告成功");
            }

            @Override
            public void onShow(AdReportInfo info) {
                super.onShow(info);
                recordShow();
            }

            @Override
            public void onError(AdErrorInfo error, AdReportInfo info) {
                super.onError(error, info);
            }

            @Override
            public void onVideoStart(AdReportInfo info) {
                super.onVideoStart(info);
            }

            @Override
            public void onVideoError(AdReportInfo info, AdErrorInfo error) {
                super.onVideoError(info, error);
            }
        });
    }

    private void reportShow(int from) {
        // The caller's from code is sent as a string parameter.
        UmengEventBuilder.create("insert_photo_ad_show")
                .addParam("from", String.valueOf(from))
                .report();
    }

    // 核心展示逻辑
    public boolean tryShowAd(int from) {
        LogUtils.debug(TAG,
                "开关：" + AdConfigManager.isInterstitialAdEnabled(),
                "次数：" + AdConfigManager.getInterstitialAdCount(),
                "间隔：" + AdConfigManager.getInterstitialAdLimit());


        // 非首次进主页才展示
        if (isFirstEnter) {
            LogUtils.debug(TAG, "首次进入主页，不展示插屏广告");
            return false;
        }
        // With no presenter yet, a load is started and false is returned; a later call can succeed
        // once onResult has stored one.
        if (null == cachedAd) {
            loadAd();
            LogUtils.debug(TAG, "插屏广告加载未成功，重新加载");
            return false;
        }
        // 检查配置开关
        if (!AdConfigManager.isInterstitialAdEnabled()) {
            LogUtils.debug(TAG, "配置为关，不弹出插屏广告");
            return false;
        }

        // 检查当日最大显示次数
        int todayCount = getTodayShowCount();
        if (todayCount >= AdConfigManager.getInterstitialAdCount()) {
            LogUtils.debug(TAG, "插屏广告今天弹出已达到次数");
            return false;
        }

        // 检查展示间隔（从配置获取分钟数，转换为毫秒）
        long interval = AdConfigManager.getInterstitialAdLimit() * 60 * 1000;
        if (System.currentTimeMillis() - getLastShowTime() <= interval) {
            LogUtils.debug(TAG, "插屏广告时间间隔未满足");
            return false;
        }

        // 满足所有条件，执行展示
        LogUtils.debug(TAG, "插屏广告通过所有条件判断");
        InterstitialAdPresenter ad = cachedAd;
        // Clearing before show means a presenter is shown at most once; until onResult delivers a
        // new one, tryShowAd takes the reload branch.
        cachedAd = null;
        ad.show(activity);

        // Reported when show is called, independent of whether onShow later fires and recordShow
        // runs.
        reportShow(from);
        return true;
    }

}
