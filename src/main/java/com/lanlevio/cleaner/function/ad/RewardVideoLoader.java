package com.lanlevio.cleaner.function.ad;

import android.app.Activity;

import com.lanlevio.cleaner.function.callback.Ad267Callback;
import com.lanlevio.cleaner.function.callback.AdLoadCallback;
import com.lib.common.utils.LogUtils;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdManagerFacade;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;
import continue_.strictfp_.for_.interstitial.InterstitialAdPresenter;
import continue_.strictfp_.for_.interstitial.InterstitialListenerAdapter;
import continue_.strictfp_.for_.reward.RewardListenerAdapter;
import continue_.strictfp_.for_.reward.RewardVideoPresenter;
import app.ad.config.RewardConfig;

/**
 * Loads one full-screen ad at a time and forwards its callbacks to the current listener. A second
 * load while one is pending is ignored.
 */
public class RewardVideoLoader implements AdLoader {
    public static final String TAG = "VideoAdLoader";
    /**
     * Cleared by releaseLoader. Every callback checks it for null, so callbacks that arrive after
     * release are dropped.
     */
    private AdLoadListener listener;
    /**
     * Cleared only when an ad loads or is dismissed. A load that reports neither keeps every later
     * load call ignored.
     */
    private boolean loading = false;

    @Override
    public void releaseLoader() {
        // Only drops the listener. loading is left as it is, so a pending load still blocks new
        // ones.
        listener = null;
    }

    public static RewardVideoLoader create() {
        return new RewardVideoLoader();
    }

    /**
     * synchronized covers the check-and-set of loading between concurrent callers. The callbacks
     * write loading without this lock.
     */
    @Override
    public synchronized void load(
            Activity activity,
            AdRequestConfig fallbackConfig,
            AdRequestConfig rewardConfig,
            AdLoadListener listener) {
        // Returns before storing the new listener, so the caller of a duplicate request gets no
        // callbacks at all.
        if (loading) {
            LogUtils.debug(TAG, "视频广告正在加载，不重复加载");
            return;
        }
        // Replaces any listener left over from an earlier, finished load.
        this.listener = listener;
        loading = true;

        // Reward video when enabled, otherwise the interstitial fallback
        if (RewardConfig.isFuncUseRewardAd()) {
            // The reward path goes through loadAdWithListener and the fallback path through
            // showAdWithListener on the facade.
            loadReward(activity, rewardConfig, new Ad267Callback() {

                @Override
                public void onResult(RewardVideoPresenter rewardVideoPresenter, AdReportInfo adInfo, boolean fromCache) {
                    LogUtils.debug("test_video", "onRewardedVideoAdLoaded", rewardVideoPresenter, fromCache);
                    // Cleared on load, not on show, so a new load may start while this ad has
                    // still not been shown.
                    loading = false;
                    if (RewardVideoLoader.this.listener != null) {
                        // The ad is handed over rather than shown here. The listener decides when
                        // to call show.
                        RewardVideoLoader.this.listener.showAd(new AdShowWrapper(rewardVideoPresenter), adInfo);
                    }
                }

                @Override
                public void onVideoComplete(AdReportInfo adInfo) {
                    if (RewardVideoLoader.this.listener != null) {
                        RewardVideoLoader.this.listener.onAdRewarded(adInfo,null);
                    }

                }

                @Override
                public void onError(AdErrorInfo adErrorInfo, AdReportInfo adInfo) {
                    loading = false;
                    if (RewardVideoLoader.this.listener != null) {
                        RewardVideoLoader.this.listener.onAdLoadFailed(adErrorInfo,adInfo);
                    }
                }

                // The presenter's shown event reaches the listener as onAdShown.
                @Override
                public void onAdShown(AdReportInfo adInfo) {
                    LogUtils.debug("test_video", "onAdShown");
                    if (RewardVideoLoader.this.listener != null) {
                        RewardVideoLoader.this.listener.onAdShown(adInfo);
                    }
                }

                @Override
                public void onAdClosed(AdReportInfo adReportInfo) {
                    super.onAdClosed(adReportInfo);
                    if (RewardVideoLoader.this.listener != null){
                        RewardVideoLoader.this.listener.onAdClosed(adReportInfo);
                    }
                }

                @Override
                public void onPlayClicked(AdReportInfo aInfo) {
                    if (RewardVideoLoader.this.listener != null) {
                        RewardVideoLoader.this.listener.onAdClicked(aInfo);
                    }
                }
            });
        } else {
            loadFallback(activity, fallbackConfig, new AdLoadCallback() {
                @Override
                public void onResult(InterstitialAdPresenter interstitialAdPresenter, AdReportInfo adInfo, boolean fromCache) {
                    loading = false;
                    if (RewardVideoLoader.this.listener != null) {
                        RewardVideoLoader.this.listener.showAd(new AdShowWrapper(interstitialAdPresenter), adInfo);
                    }
                }

                @Override
                public void onError(AdErrorInfo adErrorInfo, AdReportInfo adInfo) {
                    loading = false;
                    if (RewardVideoLoader.this.listener != null) {
                        RewardVideoLoader.this.listener.onAdLoadFailed(adErrorInfo,adInfo);
                    }
                }

                // Mapped to onAdShown, the same as the reward path.
                @Override
                public void onShow(AdReportInfo adInfo) {
                    if (RewardVideoLoader.this.listener != null) {
                        RewardVideoLoader.this.listener.onAdShown(adInfo);
                    }
                }

                @Override
                public void onVideoError(AdReportInfo adInfo, AdErrorInfo adErrorInfo) {
                    if (RewardVideoLoader.this.listener != null) {
                        RewardVideoLoader.this.listener.onAdRewarded(adInfo,adErrorInfo);
                    }
                }

                @Override
                public void onClose(AdReportInfo a) {
                    super.onClose(a);
                    if (RewardVideoLoader.this.listener != null){
                        RewardVideoLoader.this.listener.onAdClosed(a);
                    }
                }

                @Override
                public void onClicked(AdReportInfo aInfo) {
                    if (RewardVideoLoader.this.listener != null) {
                        RewardVideoLoader.this.listener.onAdClicked(aInfo);
                    }
                }
            });
        }
    }

    private void loadFallback(Activity activity, AdRequestConfig fallbackConfig, InterstitialListenerAdapter callback) {
        AdManagerFacade.getInstance().showAdWithListener(
                activity,
                fallbackConfig,
                callback);
    }

    private void loadReward(Activity activity, AdRequestConfig rewardConfig, RewardListenerAdapter callback) {
        AdManagerFacade.getInstance().loadAdWithListener(
                activity,
                rewardConfig,
                callback);
    }
}
