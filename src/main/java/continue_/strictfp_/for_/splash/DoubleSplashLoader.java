/*
 * Drives a pair of splash ads in one container: load starts the first ad and, when allowed,
 * requests a second one at the same time. First-ad events pass straight to the caller's
 * SplashCallback, while the second ad's loaded wrap is only stored. When the first ad closes,
 * checkShowSecondSplash may replace it with the stored second ad, and the caller then hears
 * onAdClose only when the second ad closes. The host must report pause and resume through
 * markPaused and markResumed so that a close arriving while paused is deferred.
 */
package continue_.strictfp_.for_.splash;

import android.app.Activity;
import android.view.ViewGroup;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import app.ad.config.AdConfigManager;
import app.ad.config.ChannelConfig;
import app.common.base.prefs.SdkInitTracker;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.ad.splash.SplashAdWrap;
import com.to.adsdk.callback.SplashCallback;
import com.to.base.common.Logger;
import com.to.base.common.SpUtils;

public class DoubleSplashLoader {
    private static final String LOG_TAG = "DoubleSplashLoader";

    /**
     * Set by load; every forwarding path checks it for null.
     */
    private SplashCallback listener;
    /**
     * Stored by the second ad's onAdLoaded and displayed by checkShowSecondSplash; null means the
     * second ad never loaded.
     */
    private SplashAdWrap secondSplashAd;
    private boolean hostPaused;
    /**
     * Set when the first ad closes while hostPaused is true; the host reads it through
     * isFirstSplashDeferred before markResumed clears it.
     */
    private boolean firstSplashDeferred;
    /**
     * Makes checkShowSecondSplash one-shot, so the second ad's close, routed back through the
     * host's goNext, finishes instead of showing it again.
     */
    private boolean hasCheckedSecondSplash;

    /**
     * Checked before loading and again before showing, so a show counted in between can block the
     * display. Which config flag applies depends on SdkInitTracker.isInitRecent: enabled when
     * true, matched otherwise.
     */
    private boolean isSecondSplashCanUsed() {
        if (!AdConfigManager.isShowCleanFunctionsFlag()) {
            Logger.log("ToSdk", LOG_TAG, "isSecondSplashCanUsed", "开关关闭");
            return false;
        }
        ChannelConfig config = AdConfigManager.getDoubleSplashConfig();
        if (config == null) {
            Logger.log("ToSdk", LOG_TAG, "双开屏配置为空, 不展示");
            return false;
        }
        if (SdkInitTracker.isInitRecent() ? !config.enabled : !config.matched) {
            Logger.log("ToSdk", LOG_TAG, "isSecondSplashCanUsed", "开关关闭");
            return false;
        }
        // percent is used as a persisted show cap: with percent 3 and a stored count of 3 the
        // second ad is refused, while 0 or below means no cap.
        int maxShowTimes = config.percent;
        if (maxShowTimes > 0) {
            int showTimes = SpUtils.getInt("sp_key_double_splash_show_times", 0);
            if (showTimes >= maxShowTimes) {
                Logger.log("ToSdk", LOG_TAG, "isSecondSplashCanUsed", "次数超过限制", maxShowTimes);
                return false;
            }
        }
        return true;
    }

    /**
     * Because this clears firstSplashDeferred, the host must read isFirstSplashDeferred before
     * calling it.
     */
    public void markResumed() {
        hostPaused = false;
        firstSplashDeferred = false;
    }

    public void markPaused() {
        hostPaused = true;
    }

    private void loadSecondSplash(final Activity activity, AdSlot2 secondAdSlot, ViewGroup container) {
        // A null slot or a failed isSecondSplashCanUsed skips the second ad, leaving
        // secondSplashAd null so checkShowSecondSplash returns false.
        if (secondAdSlot == null) {
            Logger.log("ToSdk", LOG_TAG, "loadSecondSplash", "adInfo = null",
                    "关闭第二闪屏");
            return;
        }
        if (!isSecondSplashCanUsed()) {
            return;
        }
        AdManager.getInstance().showBanner(activity, secondAdSlot, container, new SplashCallback() {
            @Override
            public void onAdClick(AdReportInfo info) {
                Logger.log("ToSdk", LOG_TAG, "loadSecondSplash", "onAdClicked");
                if (listener != null) {
                    listener.onAdClick(info);
                }
            }

            @Override
            public void onAdShow(AdReportInfo info) {
                Logger.log("ToSdk", LOG_TAG, "loadSecondSplash", "onAdShown");
                // Each second-ad display adds one to the persisted count that
                // isSecondSplashCanUsed compares against percent.
                SpUtils.putInt("sp_key_double_splash_show_times",
                        SpUtils.getInt("sp_key_double_splash_show_times", 0) + 1);
            }

            @Override
            public void onAdClose(AdReportInfo info) {
                Logger.log("ToSdk", LOG_TAG, "loadSecondSplash", "onAdDismissed");
                // The second ad's close is forwarded as the caller's onAdClose, which ends the
                // sequence.
                if (listener != null) {
                    listener.onAdClose(info);
                }
            }

            @Override
            public void onAdRequest(AdReportInfo info) {
                Logger.log("ToSdk", LOG_TAG, "loadSecondSplash", "onAdRequest", info);
            }

            @Override
            public void onAdError(AdErrorInfo info, AdReportInfo reportInfo) {
                Logger.log("ToSdk", LOG_TAG, "loadSecondSplash", "onAdError");
                // An error becomes a close only when a second ad was already stored; a failure
                // before loading reports nothing, and the first ad's close takes its normal path.
                if (secondSplashAd != null) {
                    if (listener != null) {
                        listener.onAdClose(reportInfo);
                    }
                }
            }

            @Override
            public void onAdLoaded(SplashAdWrap ad, AdReportInfo info) {
                Logger.log("ToSdk", LOG_TAG, "loadSecondSplash", "onAdLoaded");
                // Only kept here; it is displayed later by checkShowSecondSplash.
                secondSplashAd = ad;
            }
        });
    }

    public void load(Activity activity, AdSlot2 firstAdSlot, AdSlot2 secondAdSlot,
                     ViewGroup container, SplashCallback listener) {
        // The listener is set before either request because both callback sets read it; both
        // requests start together, so the second ad can load while the first is on screen.
        this.listener = listener;
        loadFirstSplash(activity, firstAdSlot, container);
        loadSecondSplash(activity, secondAdSlot, container);
    }

    public boolean isFirstSplashDeferred() {
        return firstSplashDeferred;
    }

    private void loadFirstSplash(final Activity activity, AdSlot2 firstAdSlot, final ViewGroup container) {
        AdManager.getInstance().showBanner(activity, firstAdSlot, container, new SplashCallback() {
            @Override
            public void onAdClick(AdReportInfo info) {
                Logger.log("ToSdk", LOG_TAG, "loadFirstSplash", "onAdClicked");
                if (listener != null) {
                    listener.onAdClick(info);
                }
            }

            @Override
            public void onAdShow(AdReportInfo info) {
                Logger.log("ToSdk", LOG_TAG, "loadFirstSplash", "onAdShown");
                if (listener != null) {
                    listener.onAdShow(info);
                }
            }

            @Override
            public void onAdClose(AdReportInfo info) {
                Logger.log("ToSdk", LOG_TAG, "loadFirstSplash", "onAdDismissed",
                        hostPaused);
                // 宿主暂停时只做标记, 恢复后再处理
                if (hostPaused) {
                    // markResumed clears the flag. The host reads it on resume and calls goNext,
                    // which runs the second-ad check itself.
                    firstSplashDeferred = true;
                } else {
                    // When the second ad is shown, onAdClose is withheld from the caller; the
                    // second ad's own close forwards it later.
                    boolean showSecondSplash = checkShowSecondSplash(activity, container);
                    Logger.log("ToSdk", LOG_TAG, "loadFirstSplash", "checkShowSecondSplash", showSecondSplash);
                    if (!showSecondSplash) {
                        if (listener != null) {
                            listener.onAdClose(info);
                        }
                    }
                }
            }

            @Override
            public void onAdRequest(AdReportInfo info) {
                Logger.log("ToSdk", LOG_TAG, "loadFirstSplash", "onAdRequest", info);
                if (listener != null) {
                    listener.onAdRequest(info);
                }
            }

            @Override
            public void onAdError(AdErrorInfo info, AdReportInfo reportInfo) {
                Logger.log("ToSdk", LOG_TAG, "loadFirstSplash", "onAdError");
                if (listener != null) {
                    listener.onAdError(info, reportInfo);
                }
            }

            @Override
            public void onAdLoaded(SplashAdWrap ad, AdReportInfo info) {
                Logger.log("ToSdk", LOG_TAG, "loadFirstSplash", "onAdLoaded");
                if (listener != null) {
                    listener.onAdLoaded(ad, info);
                }
            }
        });
    }

    /**
     * Returns true only when it displayed the second ad. On the first call, with a loaded ad and
     * limits passed, it clears the container, shows the ad and returns true; any later call
     * returns false immediately.
     */
    public boolean checkShowSecondSplash(Activity activity, ViewGroup container) {
        Logger.log("ToSdk", LOG_TAG, "checkShowSecondSplash", "mHasCheckShowSecond", hasCheckedSecondSplash);
        if (hasCheckedSecondSplash) {
            return false;
        }
        hasCheckedSecondSplash = true;
        if (isSecondSplashCanUsed() && secondSplashAd != null) {
            // Removes the first ad's views so the second ad fills the container alone.
            container.removeAllViews();
            secondSplashAd.show(activity, container);
            Logger.log("ToSdk", LOG_TAG, "checkShowSecondSplash", "show", true);
            return true;
        }
        return false;
    }
}
