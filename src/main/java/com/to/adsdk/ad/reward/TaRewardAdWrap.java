/*
 * Wraps a TARewardVideoAd that is attached after construction with setAd. showAd refuses an ad
 * that is missing or not ready and reports the failure to the listener at once. Otherwise it
 * registers an event listener that maps each SDK callback to the RewardEventListener, then shows
 * the ad. Report info and event reports combine the inherited ad with the TAAdInfo passed to each
 * callback, through TaAdLoader.
 */
package com.to.adsdk.ad.reward;

import android.app.Activity;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.rewardvideo.TARewardVideoAd;
import com.galnonix.api.rewardvideo.TARewardVideoAdEventListener;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.TaAdLoader;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.reward.RewardEventListener;

public class TaRewardAdWrap extends RewardAdWrap {

    private TARewardVideoAd rewardVideoAd;


    /**
     * No ad is held yet, so isValid stays false until setAd is called.
     */
    public TaRewardAdWrap(AdSlot2 adSlot) {
        super(adSlot);
    }

    public TARewardVideoAd getAd() {
        return rewardVideoAd;
    }

    @Override
    public boolean isValid() {
        return rewardVideoAd != null && rewardVideoAd.isAdReady();
    }

    public void setAd(TARewardVideoAd ad) {
        this.rewardVideoAd = ad;
    }

    @Override
    public void showAd(Activity activity, RewardEventListener listener) {

        // Readiness is checked again at show time, so a stale wrapper fails with type 1 and code
        // -9992 instead of throwing. The info is built with null SDK details.
        if (rewardVideoAd == null || !rewardVideoAd.isAdReady()) {
            if (listener != null) {
                listener.onPlayFailed(buildAdInfo(null), new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"));
            }
            return;
        }
        rewardVideoAd.setAdEventListener(new TARewardVideoAdEventListener() {
            @Override
            public void onAdClick(TAAdInfo taAdInfo) {
                if (listener != null) {
                    listener.onPlayClicked(buildAdInfo(taAdInfo));
                }
                reportEvent("9000000042", taAdInfo);
            }

            @Override
            public void onAdClosed(TAAdInfo taAdInfo) {
                reportEvent("9000000043", taAdInfo);
                if (listener != null) {
                    listener.onClosed(buildAdInfo(taAdInfo));
                }
            }

            @Override
            public void onAdReward(TAAdInfo taAdInfo) {
                if (listener != null) {
                    listener.onReward(buildAdInfo(taAdInfo));
                }
            }

            @Override
            public void onAdShow(TAAdInfo taAdInfo) {
                if (listener != null) {
                    listener.onAdShow(buildAdInfo(taAdInfo));
                    // Each call builds its own info object, so onAdShow and onStart receive
                    // separate but equal-content instances.
                    listener.onStart(buildAdInfo(taAdInfo));
                }
                reportEvent("9000000041", taAdInfo);
            }

            @Override
            public void onRewardVideoError(TAAdInfo taAdInfo, TAAdError taAdError) {
                if (listener != null) {
                    // The AdErrorInfo is built straight from the SDK's error object.
                    listener.onPlayFailed(buildAdInfo(taAdInfo), new AdErrorInfo(taAdError));
                }
            }

            @Override
            public void onRewardVideoPlayEnd(TAAdInfo taAdInfo) {
                if (listener != null) {
                    listener.onPlayEnd(buildAdInfo(taAdInfo));
                }
            }
        });
        rewardVideoAd.show(activity);
    }

    /**
     * taAdInfo is null on the not-ready path, so TaAdLoader gets only the wrapper's ad details in
     * that case.
     */
    private AdReportInfo buildAdInfo(TAAdInfo taAdInfo) {
        return TaAdLoader.getInstance().buildLoadEvent(ad, taAdInfo);
    }

    /**
     * Public, unlike the other wrappers' reporters. It sends the event with the fixed tag "14",
     * the inherited ad and the callback's SDK info.
     */
    public void reportEvent(String event, TAAdInfo taAdInfo) {
        TaAdLoader.getInstance().reportLoadSuccess(event, "14", ad, taAdInfo);
    }
}
