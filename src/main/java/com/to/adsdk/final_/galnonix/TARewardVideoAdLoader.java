/*
 * Loads a rewarded video ad through TARewardVideoAd and reports request, error and load events to
 * the AdLoadListener. The TaRewardAdWrap is built from adRequest and is given the ad before
 * loadAd() runs, so the loaded callback hands out a wrap that already holds its ad. Request and
 * error reports carry empty report info. The loaded report is built from the platform's TAAdInfo.
 */
package com.to.adsdk.final_.galnonix;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.rewardvideo.TARewardVideoAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.ad.reward.TaRewardAdWrap;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.base.common.Logger;

import continue_.strictfp_.ad.AdErrorInfo;

public class TARewardVideoAdLoader extends TAAdLoaderBase<TaRewardAdWrap> {
    private static final String TAG = "ToATRewardVideoAdLoader";

    public TARewardVideoAdLoader(Context context, AdSlot2 adSlot, AdLoadListener<TaRewardAdWrap> listener) {
        super(context, adSlot, listener);
    }

    @Override
    protected void loadAd(@NonNull final AdLoadListener listener) {
        // adRequest.getDisplayText() serves as the platform placement id.
        final String placementId = this.adRequest.getDisplayText();
        TaRewardAdWrap wrap = new TaRewardAdWrap(this.adRequest);
        TARewardVideoAd rewardAd = new TARewardVideoAd(this.context, placementId, new TAAdLoadListener() {
            @Override
            public void onAdError(TAAdError taAdError) {
                Logger.e("ToSdk", TAG, "loadAdFromPlatform onAdError", taAdError, getSlotName());
                // The platform error is wrapped in AdErrorInfo, with report info built without ad
                // data.
                listener.onAdError(new AdErrorInfo(taAdError), buildEmptyResult());
            }

            @Override
            public void onAdLoaded(TAAdInfo taAdInfo) {
                listener.onAdLoaded(wrap, buildResult(taAdInfo), false);
            }
        });
        wrap.setAd(rewardAd);
        rewardAd.loadAd();
        // This is sent after loading has started, with report info that has no ad data.
        listener.onAdRequest(buildEmptyResult());
    }


    @Override
    protected void delegateLoad(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        // This bypasses TARewardVideoAd and forwards the slot and listener to AdManager.loadAd.
        AdManager.getInstance().loadAd(context, adSlot, listener);
    }
}
