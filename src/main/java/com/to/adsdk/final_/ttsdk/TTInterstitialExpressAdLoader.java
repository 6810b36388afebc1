/*
 * Loads one interstitial express ad through the TT SDK's loadInteractionExpressAd. The view size
 * is set to the full screen in dp. It reports onAdRequest after the load call, then either an
 * error or the first returned ad wrapped in a TtNativeExpressWrap. SDK errors and empty ad lists
 * both reach listener.onAdError. An empty list carries the shared empty-ad code and message from
 * BaseAdLoader.
 */
package com.to.adsdk.final_.ttsdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.interstitial.TtNativeExpressWrap;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;

import com.to.adsdk.loader.BaseAdLoader;
import continue_.strictfp_.ad.AdErrorInfo;

import java.util.List;

public class TTInterstitialExpressAdLoader extends TTAdLoaderBase<TtNativeExpressWrap> {

    public TTInterstitialExpressAdLoader(Context context, AdSlot2 adSlot, AdLoadListener<TtNativeExpressWrap> listener) {
        super(context, adSlot, listener);
    }

    private static final String TAG = "ToTTInterstitialExpressAdLoader";

    @Override
    protected void loadAd(@NonNull final AdLoadListener listener) {
        // Code id is the slot name. The request asks for one ad, accepts an express view of screen
        // width by screen height in dp, and accepts 640 by 320 images.
        final AdSlot slot = new AdSlot.Builder()
                .setCodeId(getSlotName())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ScreenUtils.pxToDp(ScreenUtils.screenWidth) * 1.0f, ScreenUtils.pxToDp(ScreenUtils.screenHeight) * 1.0f)
                .setImageAcceptedSize(640, 320)
                .build();
        // A new TTAdNative is created for each load from this loader's context.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this.context);
        mTTAdNative.loadInteractionExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.e("ToSdk", TAG, "loadInteractionExpressAd onAdError", code, message, getSlotName());
                // The SDK's int code becomes a string, so code 123 becomes "123", kept with the
                // SDK message and an error type of 3.
                listener.onAdError(new AdErrorInfo(3, String.valueOf(code), message), buildEmptyResult());
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // On a null or empty list the listener gets an error callback and this returns
                // early.
                if (ads == null || ads.size() == 0) {
                    Logger.e("ToSdk", TAG, "loadInteractionExpressAd onNativeExpressAdLoad empty", getSlotName());
                    listener.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(BaseAdLoader.ERROR_CODE_AD_EMPTY), BaseAdLoader.AD_EMPTY_MSG), buildEmptyResult());
                    return;
                }
                Logger.i("ToSdk", TAG, "loadInteractionExpressAd onNativeExpressAdLoad", getSlotName());
                // Only the first ad is used. A list of three ads still yields a single wrap around
                // ads.get(0).
                TTNativeExpressAd ad = ads.get(0);
                TtNativeExpressWrap wrap = new TtNativeExpressWrap(adRequest, ad);
                // Report info here is the same request-based info used on error, since
                // TTAdLoaderBase never reads the loaded ad.
                listener.onAdLoaded(wrap, buildEmptyResult(), false);

            }
        });
        // This runs after loadInteractionExpressAd has been called, not from a callback.
        listener.onAdRequest(buildEmptyResult());
    }


    @Override
    protected void delegateLoad(Context context, AdSlot2 adSlot, AdLoadListener listener) {
       // This skips the TT SDK and forwards to AdManager.showAd.
       AdManager.getInstance().showAd(context, adSlot, listener);
    }
}
