/*
 * Wraps a loaded TTRewardVideoAd. showAd binds an interaction listener that maps each SDK callback
 * to the RewardEventListener, and attaches a TtDownloadListener for the inherited ad. It then
 * starts playback. Show, click and close are reported through TtAdLoader, and each callback builds
 * fresh report info with TtAdLoader.createAdInfo.
 */
package com.to.adsdk.ad.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.download.TtDownloadListener;
import com.to.adsdk.loader.TtAdLoader;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.reward.RewardEventListener;

public class TtRewardAdWrap extends RewardAdWrap {

    private TTRewardVideoAd rewardVideoAd;

    public TtRewardAdWrap(TTRewardVideoAd ad, AdSlot2 adSlot) {
        super(adSlot);
        rewardVideoAd = ad;
    }

    private void reportEvent(String event) {
        TtAdLoader.getInstance().reportEvent(event,
                "14", ad);
    }

    public AdReportInfo getRewardInfo() {
        return TtAdLoader.createAdInfo(ad);
    }

    @Override
    public boolean isValid() {
        // Only null is checked. No expiry or already-shown state is consulted.
        return rewardVideoAd != null;
    }

    public TTRewardVideoAd getAd() {
        return rewardVideoAd;
    }

    @Override
    public void showAd(Activity activity, RewardEventListener listener) {
        // A null rewardVideoAd throws here, so callers must check isValid first.
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                reportEvent("9000000041");
                if (listener != null) {
                    listener.onAdShow(getRewardInfo());
                }
                // Two separate getRewardInfo calls mean onAdShow and onStart get different info
                // instances.
                if (listener != null) {
                    listener.onStart(getRewardInfo());
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if (listener != null) {
                    listener.onPlayClicked(getRewardInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdClose() {
                reportEvent("9000000043");
                if (listener != null) {
                    listener.onClosed(getRewardInfo());
                }
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onPlayEnd(getRewardInfo());
                }
            }

            @Override
            public void onVideoError() {
                if (listener != null) {
                    // The SDK supplies no error details, so a fixed type 1, code -9991 and message
                    // are used.
                    listener.onPlayFailed(getRewardInfo(), new AdErrorInfo(
                            1, String.valueOf(-9991), "ad render error"));
                }
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                // The reward is forwarded only when the SDK's first argument marks it as verified.
                // The amount and name arguments are ignored.
                if (b && listener != null) {
                    listener.onReward(getRewardInfo());
                }
            }

            @Override
            public void onSkippedVideo() {

            }
        });
        // The download listener is bound before showing so that downloads started from the ad are
        // tracked.
        rewardVideoAd.setDownloadListener(new TtDownloadListener(ad));
        rewardVideoAd.showRewardVideoAd(activity);
    }
}
