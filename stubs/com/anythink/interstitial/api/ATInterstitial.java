package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;

import adstub.AdStubActivity;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): an interstitial ad. A load answers through the listener
 * set at the time; show opens the stand-in ad page and reports shown and video start, clicked on a tap, and on
 * close video end and closed, each to the listener set at that moment. The ad shows once.
 */
public class ATInterstitial {

    private final String placementId;
    private ATInterstitialListener listener;
    private ATAdInfo adInfo;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    /** The stand-in's ads download nothing. */
    public void setAdDownloadListener(ATAppDownloadListener listener) {
    }

    public void load() {
        ATSDK.answerLoad(placementId, () -> {
            adInfo = new ATAdInfo(placementId, null);
            if (listener != null) {
                listener.onInterstitialAdLoaded();
            }
        }, error -> {
            if (listener != null) {
                listener.onInterstitialAdLoadFail(error);
            }
        });
    }

    public boolean isAdReady() {
        return adInfo != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(isAdReady(), adInfo);
    }

    public void show(Activity activity) {
        if (adInfo == null) {
            return;
        }
        final ATAdInfo shown = adInfo;
        adInfo = null;
        AdStubActivity.show(activity, false, new AdStubActivity.Listener() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onInterstitialAdShow(shown);
                    listener.onInterstitialAdVideoStart(shown);
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onInterstitialAdClicked(shown);
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onInterstitialAdVideoEnd(shown);
                    listener.onInterstitialAdClose(shown);
                }
            }
        });
    }
}
