/*
 * Loads an interstitial ad through TAInterstitialAd and reports request, error and load events to
 * the AdLoadListener. The TaInterstitialWrap is built from adRequest and receives the ad through
 * setAd before loadAd() is called, so onAdLoaded passes a wrap that already holds its ad. Error
 * and request reports use empty report info. The loaded report is built from the platform's
 * TAAdInfo.
 */
package com.to.adsdk.final_.galnonix;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.interstitial.TAInterstitialAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.interstitial.TaInterstitialWrap;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.base.common.Logger;

import continue_.strictfp_.ad.AdErrorInfo;

public class TAInterstitialAdLoader extends TAAdLoaderBase<TaInterstitialWrap> {

    private static final String TAG = "ToTAInterstitialAdLoader";

    public TAInterstitialAdLoader(Context context, AdSlot2 adSlot, AdLoadListener<TaInterstitialWrap> listener) {
        super(context, adSlot, listener);
    }

    @Override
    protected void loadAd(@NonNull final AdLoadListener listener) {
        // adRequest.getDisplayText() is used as the platform placement id.
        final String placementId = this.adRequest.getDisplayText();
        TaInterstitialWrap wrap = new TaInterstitialWrap(this.adRequest);
        TAInterstitialAd interstitialAd = new TAInterstitialAd(this.context, placementId, new TAAdLoadListener() {
            @Override
            public void onAdError(TAAdError taAdError) {
                Logger.e("ToSdk", TAG, "loadAdFromPlatform onAdError", taAdError, getSlotName());
                // The platform error becomes an AdErrorInfo, paired with report info built without
                // a TAAdInfo.
                listener.onAdError(new AdErrorInfo(taAdError), buildEmptyResult());
            }

            @Override
            public void onAdLoaded(TAAdInfo taAdInfo) {
                listener.onAdLoaded(wrap, buildResult(taAdInfo), false);
            }
        });
        wrap.setAd(interstitialAd);
        interstitialAd.loadAd();
        // This is sent after loading starts, with report info that has no ad data.
        listener.onAdRequest(buildEmptyResult());
    }


    @Override
    protected void delegateLoad(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        // This bypasses TAInterstitialAd and forwards the context, slot and listener to
        // AdManager.showAd.
        AdManager.getInstance().showAd(context, adSlot, listener);
    }
}
