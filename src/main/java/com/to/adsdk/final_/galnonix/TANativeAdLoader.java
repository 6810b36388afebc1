/*
 * Loads a native ad through TANativeAd and reports request, error and load events to the
 * AdLoadListener. Before loading, it passes render width and height plus an optional dislike flag
 * to the ad as extras. The ad is kept in a field, so the loaded callback can wrap it in a
 * TANativeAdWrap. Unlike the other TA loaders here, the placement id is getSlotName().
 */
package com.to.adsdk.final_.galnonix;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.nativead.TANativeAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.char_.nativead.AnyThinkNativeAdWrap;
import com.to.adsdk.char_.nativead.TANativeAdWrap;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.base.common.Logger;

import continue_.strictfp_.ad.AdErrorInfo;
import app.ad.config.ItemFilter;
import app.ad.config.AdConfigManager;

import java.util.HashMap;
import java.util.Map;

public class TANativeAdLoader extends TAAdLoaderBase<TANativeAdWrap> {


    private static final String TAG = "ToTANativeAdLoader";

    public TANativeAdLoader(Context context, AdSlot2 adSlot, AdLoadListener<AnyThinkNativeAdWrap> listener) {
        super(context, adSlot, listener);
    }

    /**
     * Assigned on each loadAd call and read later by the onAdLoaded callback to build the wrap.
     */
    private TANativeAd nativeAd;

    @Override
    protected void loadAd(@NonNull final AdLoadListener listener) {
        nativeAd = new TANativeAd(context, getSlotName(), new TAAdLoadListener() {
            @Override
            public void onAdError(TAAdError taAdError) {
                Logger.e("ToSdk", TAG, "loadNativeAd onAdError", taAdError, getSlotName());
                listener.onAdError(new AdErrorInfo(taAdError), buildEmptyResult());
            }

            @Override
            public void onAdLoaded(TAAdInfo taAdInfo) {
                Logger.i("ToSdk", TAG, "loadNativeAd onAdLoaded", getSlotName());
                // The wrap is created only on success, from the nativeAd field as it stands when
                // the callback runs.
                TANativeAdWrap wrap = new TANativeAdWrap(nativeAd, adRequest);
                listener.onAdLoaded(wrap, buildResult(taAdInfo), false);
            }
        });

        Logger.i("ToSdk", TAG, "ATNativeAdWrap", this.adRequest.getPriority(), this.adRequest.getAdType());
        // The extras must be set before nativeAd.loadAd() so that the request carries them.
        Map<String, Object> serverExtra = new HashMap<>();
        // Width comes from adRequest.getPriority() and height from adRequest.getAdType(). For
        // example, 300 and 150 give size_width 300 and size_height 150.
        serverExtra.put("size_width", this.adRequest.getPriority()); //设置广告渲染宽度。
        serverExtra.put("size_height", this.adRequest.getAdType()); //设置广告渲染的高度。
        ItemFilter config = AdConfigManager.getNativeAdConfig();
        // use_dislike is added only when a native config exists and its bannerEnabled is true.
        // With a null config, the key is left out.
        if (config != null && config.bannerEnabled) {
            serverExtra.put("use_dislike", true);
        }
        nativeAd.setExtra(serverExtra);
        nativeAd.loadAd();
        // This is sent after loading starts, with report info that has no ad data.
        listener.onAdRequest(buildEmptyResult());
    }


    @Override
    protected void delegateLoad(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        // This bypasses TANativeAd and forwards to AdManager.fetchAd.
        AdManager.getInstance().fetchAd(context, adSlot, listener);
    }
}
