/*
 * Loads an AnyThink interstitial and wires its events to an AtInterstitialWrap. loadAd builds the
 * ATInterstitial from the request's display text, wraps it, binds a listener and starts the load,
 * then reports the request. bindListener routes load success and failure to the AdLoadListener and
 * each show, click, close and video event to the wrap; onCacheHit calls it again for a cached
 * wrap. Report info comes from the SDK's top ad info on success and carries no ad details on
 * failure.
 */
package com.to.adsdk.final_.topon;

import android.content.Context;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.interstitial.AtInterstitialWrap;
import com.to.adsdk.download.AtDownloadListener;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.base.common.Logger;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

public class TopOnInterstitialAdLoader extends TopOnAdLoader<AtInterstitialWrap> {
    private static final String TAG = "ToATInterstitialAdLoader";

    public TopOnInterstitialAdLoader(Context context, AdSlot2 adRequest, AdLoadListener<AtInterstitialWrap> adLoadListener) {
        super(context, adRequest, adLoadListener);
    }

    /**
     * Cached wraps are rebound through bindListener with no load listener.
     */
    @Override
    protected void onCacheHit(AtInterstitialWrap adWrap) {
        Logger.d("ToSdk", TAG, "onAdLoadedFromCache", getSlotName());
        bindListener(adWrap, null);
    }

    @Override
    protected void loadAd(@NonNull final AdLoadListener listener) {
        // The placement id comes from getDisplayText(), not getSlotName(), which here appears only
        // in log lines.
        String adUnitId = adRequest.getDisplayText();
        final ATInterstitial interstitial = new ATInterstitial(context, adUnitId);
        AtInterstitialWrap wrap = new AtInterstitialWrap(interstitial, adRequest);
        // The ad listener and download listener are bound before load() so they are in place when
        // the load starts.
        bindListener(wrap, listener);
        interstitial.load();
        // Sent right after load() is issued, without waiting for the outcome.
        listener.onAdRequest(createCallback());
    }

    @Override
    protected void delegateLoad(Context context, AdSlot2 adSlot2, AdLoadListener listener) {
        AdManager.getInstance().showAd(context, adSlot2, listener);
    }

    private void bindListener(final AtInterstitialWrap adWrap, @NonNull final AdLoadListener listener) {
        Logger.d("ToSdk", TAG, "setInterstitialAdListener", getSlotName());
        // Binding stops when there is no wrap or the wrap holds no ATInterstitial; no listener is
        // set in either case.
        if (adWrap == null) {
            return;
        }

        final ATInterstitial atInterstitial = adWrap.getAd();
        Logger.d("ToSdk", TAG, "setInterstitialAdListener", "atInterstitial", atInterstitial);
        if (atInterstitial == null) {
            return;
        }
        Logger.d("ToSdk", TAG, "setAdListener");
        atInterstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                Logger.d("ToSdk", TAG, "onInterstitialAdLoaded from network", getSlotName());
                // In preload mode the listener is cleared at the first load, so later show, click
                // and close events stop reaching the wrap until a new listener is bound.
                if (isPreload()) {
                    atInterstitial.setAdListener(null); // 设置监听对象为null
                }
                // Report info uses the ATAdInfo of the top ad the interstitial reports as ready.
                listener.onAdLoaded(adWrap, createCallbackFor(atInterstitial.checkAdStatus().getATTopAdInfo()), false);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Logger.d("ToSdk", TAG, "onInterstitialAdLoadFail", getSlotName(), adError.printStackTrace());
                // The AnyThink error is wrapped as it is and paired with report info that has no
                // ad details.
                AdErrorInfo errorInfo = new AdErrorInfo(adError);
                AdReportInfo reportInfo = createCallback();
                listener.onAdError(errorInfo, reportInfo);
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                if (adWrap != null) {
                    // Display events go to the wrap with the SDK's ATAdInfo; they never reach the
                    // AdLoadListener.
                    adWrap.onAdClick(atAdInfo);
                }
                Logger.d("ToSdk", TAG, "onInterstitialAdClicked", getSlotName());
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                if (adWrap != null) {
                    adWrap.onAdShow2(atAdInfo);
                }
                Logger.d("ToSdk", TAG, "onInterstitialAdShow", getSlotName());
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                if (adWrap != null) {
                    adWrap.onAdClose(atAdInfo);
                }
                Logger.d("ToSdk", TAG, "onInterstitialAdClose", getSlotName());
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                if (adWrap != null) {
                    adWrap.onVideoStart(atAdInfo);
                }
                Logger.d("ToSdk", TAG, "onInterstitialAdVideoStart", getSlotName());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                if (adWrap != null) {
                    adWrap.onVideoEnd(atAdInfo);
                }
                Logger.d("ToSdk", TAG, "onInterstitialAdVideoEnd", getSlotName());
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                if (adWrap != null) {
                    // A video playback error goes to the wrap, not to the AdLoadListener.
                    adWrap.onAdError(adError);
                }
                Logger.d("ToSdk", TAG, "onInterstitialAdVideoError", getSlotName());
            }
        });
        // A new download listener for adRequest is set on each bind.
        atInterstitial.setAdDownloadListener(new AtDownloadListener(adRequest));
    }

}
