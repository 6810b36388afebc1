/*
 * Loads a banner ad through TABannerAd and reports each stage to the AdLoadListener. The
 * TABannerAdWrap is created first and gets the TABannerAd before loadAd() runs, so the loaded
 * callback hands out a wrap that already holds its ad. onAdRequest is sent after loading starts,
 * then onAdError or onAdLoaded comes from the platform callback. Only the loaded path carries the
 * platform's TAAdInfo into the report.
 */
package com.to.adsdk.final_.galnonix;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.banner.TABannerAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.char_.banner.TABannerAdWrap;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.base.common.Logger;

import continue_.strictfp_.ad.AdErrorInfo;

public class TABannerAdLoader extends TAAdLoaderBase<TABannerAdWrap> {


    private static final String TAG = "ToTABannerAdLoader";

    public TABannerAdLoader(Context context, AdSlot2 adSlot, AdLoadListener<TABannerAdWrap> listener) {
        super(context, adSlot, listener);
    }

    @Override
    protected void loadAd(@NonNull final AdLoadListener listener) {

        // The placement id passed to the platform is adRequest.getDisplayText(), not the slot
        // name.
        final String placementId = this.adRequest.getDisplayText();

        TABannerAdWrap wrap = new TABannerAdWrap(this.context, this.adRequest);
        TABannerAd taBannerAd = new TABannerAd(this.context, placementId, new TAAdLoadListener() {
            @Override
            public void onAdError(TAAdError taAdError) {
                Logger.e("ToSdk", TAG, "loadAdFromPlatform onAdError", taAdError, getSlotName());
                // The platform error is wrapped in AdErrorInfo and paired with report info that
                // has no ad data.
                listener.onAdError(new AdErrorInfo(taAdError), buildEmptyResult());

            }

            @Override
            public void onAdLoaded(TAAdInfo taAdInfo) {
                listener.onAdLoaded(wrap, buildResult(taAdInfo), false);
            }
        });
        wrap.setBannerAd(taBannerAd);
        taBannerAd.loadAd();
        // This is sent after loadAd() has been called and carries report info with no ad data.
        listener.onAdRequest(buildEmptyResult());
    }



    @Override
    protected void delegateLoad(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        // This path creates no platform ad; the given context, slot and listener go to
        // AdManager.requestAd.
        AdManager.getInstance().requestAd(context, adSlot, listener);
    }
}
