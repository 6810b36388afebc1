/*
 * Wraps a loaded KsRewardVideoAd as a RewardAdWrap. showAd registers an interaction listener that
 * turns each SDK callback into the matching RewardEventListener call, then starts playback. Show,
 * click and close are also reported through KsAdLoader, using the `ad` field inherited from the
 * base wrapper.
 */
package com.to.adsdk.ad.reward;

import android.app.Activity;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.KsAdLoader;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.reward.RewardEventListener;

public class KsRewardAdWrap extends RewardAdWrap {

    /**
     * Set once in the constructor and may be null. isValid reports a null ad as invalid, and
     * showAd does not check for null.
     */
    private KsRewardVideoAd rewardVideoAd;

    public KsRewardAdWrap(KsRewardVideoAd ad, AdSlot2 adSlot) {
        super(adSlot);
        rewardVideoAd = ad;
    }

    /**
     * Sends the event code to KsAdLoader with the fixed tag "14" and the inherited ad.
     */
    private void reportEvent(String event) {
        KsAdLoader.getInstance().reportLoadSuccess(event,
                "14", ad);
    }

    /**
     * Builds a new AdReportInfo from the inherited ad on every call, so separate callbacks receive
     * separate objects.
     */
    public AdReportInfo getRewardInfo() {
        return KsAdLoader.getInstance().buildLoadEvent(ad);
    }

    @Override
    public boolean isValid() {
        // An ad is valid only while the SDK object exists and the SDK still reports it as enabled.
        return rewardVideoAd != null && rewardVideoAd.isAdEnable();
    }

    public KsRewardVideoAd getAd() {
        return rewardVideoAd;
    }

    @Override
    public void showAd(Activity activity, RewardEventListener listener) {
        // Callers must check isValid first, because a null rewardVideoAd throws
        // NullPointerException here.
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onPlayClicked(getRewardInfo());
                }
                // A click is reported after the listener is notified, while a close is reported
                // before it.
                reportEvent("9000000042");
            }

            @Override
            public void onPageDismiss() {
                reportEvent("9000000043");
                if (listener != null) {
                    listener.onClosed(getRewardInfo());
                }
            }

            @Override
            public void onRewardVerify() {
                if (listener != null) {
                    listener.onReward(getRewardInfo());
                }
            }

            @Override
            public void onVideoPlayEnd() {
                if (listener != null) {
                    listener.onPlayEnd(getRewardInfo());
                }
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                if (listener != null) {
                    // The two SDK error ints become the code and message strings of an AdErrorInfo
                    // with type 3.
                    listener.onPlayFailed(getRewardInfo(), new AdErrorInfo(
                            3, String.valueOf(i), String.valueOf(i1)));
                }
            }

            @Override
            public void onVideoPlayStart() {
                // The start of video playback counts as the ad being shown, so it is reported as a
                // show.
                reportEvent("9000000041");
                if (listener != null) {
                    // A single info object is shared, so onAdShow and onStart receive
                    // identical data.
                    AdReportInfo info = getRewardInfo();
                    listener.onAdShow(info);
                    listener.onStart(info);
                }
            }
        });
        // The interaction listener is set before this call so that the earliest playback callbacks
        // are not lost.
        rewardVideoAd.showRewardVideoAd(activity, null);
    }
}
