/*
 * Adapts an AnyThink (TopOn) reward video to the SDK's RewardEventListener. showAd stores the
 * listener and shows the ad if it is ready. The notify methods then turn AnyThink events into
 * listener calls, each with a report that AnyThinkAdLoader builds from the slot and the ad info.
 * Clicks, shows and closes also send an event report. A notify call made before showAd finds no
 * listener and only reports.
 */
package com.to.adsdk.ad.reward;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.AnyThinkAdLoader;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.reward.RewardEventListener;

public class TopOnRewardVideoAdWrap extends RewardAdWrap {

    private ATRewardVideoAd rewardVideoAd;
    /**
     * Assigned only in showAd, so it stays null until the first show attempt.
     */
    private RewardEventListener listener;

    public TopOnRewardVideoAdWrap(ATRewardVideoAd ad, AdSlot2 adSlot) {
        super(adSlot);
        this.rewardVideoAd = ad;
    }

    public ATRewardVideoAd getAd() {
        return rewardVideoAd;
    }

    private AdReportInfo buildReport(ATAdInfo atAdInfo) {
        return AnyThinkAdLoader.getInstance().buildLoadEvent(ad, atAdInfo);
    }

    public void notifyAdEnd(ATAdInfo atAdInfo) {
        if (listener != null) {
            listener.onPlayEnd(buildReport(atAdInfo));
        }
    }

    public void notifyAdClicked(ATAdInfo atAdInfo) {
        if (listener != null) {
            listener.onPlayClicked(buildReport(atAdInfo));
        }
        // The event report follows the listener call and is sent whether or not a listener exists.
        reportEvent("9000000042", atAdInfo);
    }

    @Override
    public boolean isValid() {
        return rewardVideoAd != null && rewardVideoAd.isAdReady();
    }

    public void notifyAdClose(ATAdInfo atAdInfo) {
        // Here the event is reported before onClosed, the reverse of the order used for clicks and
        // shows.
        reportEvent("9000000043", atAdInfo);
        if (listener != null) {
            listener.onClosed(buildReport(atAdInfo));
        }
    }

    @Override
    public void showAd(Activity activity, RewardEventListener rewardEventListener) {
        this.listener = rewardEventListener;
        if (rewardVideoAd != null && rewardVideoAd.isAdReady()) {
            rewardVideoAd.show(activity);
        } else if (listener != null) {
            // No AnyThink info exists yet, so the report is built from null. The error carries 1,
            // "-9992" and "ad not ready", as the splash wraps do.
            listener.onPlayFailed(buildReport(null), new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"));
        }
    }

    public void notifyAdShown(ATAdInfo atAdInfo) {
        if (listener != null) {
            // One show triggers both onAdShow and onStart, and each gets its own freshly built
            // report.
            listener.onAdShow(buildReport(atAdInfo));
            listener.onStart(buildReport(atAdInfo));
        }
        reportEvent("9000000041", atAdInfo);
    }

    public void notifyAdFailed(AdError adError, ATAdInfo atAdInfo) {
        if (listener != null) {
            listener.onPlayFailed(buildReport(atAdInfo), new AdErrorInfo(adError));
        }
    }

    public void notifyAdRewarded(ATAdInfo atAdInfo) {
        if (listener != null) {
            listener.onReward(buildReport(atAdInfo));
        }
    }

    public void reportEvent(String adEvent, ATAdInfo atAdInfo) {
        // Every event sent from this class uses the fixed "14" argument together with the slot and
        // the AnyThink info.
        AnyThinkAdLoader.getInstance().reportLoadSuccess(
                adEvent, "14", ad, atAdInfo);
    }

}
