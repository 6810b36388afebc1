/*
 * Loads one native express ad through the TT SDK's loadNativeExpressAd. The express view size is
 * taken from adRequest instead of the screen. It reports onAdRequest after the load call, then
 * onAdError on an SDK error or an empty list. Otherwise it wraps the first ad in a
 * TouTiaoExpressAdWrap and reports onAdLoaded. All reports carry request-based info from
 * TTAdLoaderBase.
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
import com.to.adsdk.char_.nativead.TouTiaoExpressAdWrap;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.base.common.Logger;

import com.to.adsdk.loader.BaseAdLoader;
import continue_.strictfp_.ad.AdErrorInfo;

import java.util.List;

public class TTNativeExpressAdLoader extends TTAdLoaderBase<TouTiaoExpressAdWrap> {

    public TTNativeExpressAdLoader(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        super(context, adSlot, listener);
    }

    private static final String TAG = "ToTTNativeExpressAdLoader";

    @Override
    protected void loadAd(@NonNull final AdLoadListener listener) {
        // The express size takes width from getPriority() and height from getAdType(), each turned
        // into a float. For example, 300 and 250 become 300.0f by 250.0f.
        final AdSlot slot = new AdSlot.Builder()
                .setCodeId(getSlotName())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(this.adRequest.getPriority() * 1.0f, this.adRequest.getAdType() * 1.0f) // 期望模板广告view的size
                .setImageAcceptedSize(640, 320)
                .build();
        // Each load gets a fresh TTAdNative built from this loader's context.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this.context);
        Logger.i("ToSdk", TAG, "开始加载 原生广告", getSlotName());
        adNative.loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.e("ToSdk", TAG, "loadNativeExpressAd onAdError", code, message, getSlotName());
                // The SDK code is turned into a string (for example 123 becomes "123") and paired
                // with error type 3 and the SDK message.
                listener.onAdError(new AdErrorInfo(3, String.valueOf(code), message), buildEmptyResult());
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // On a null or empty list this reports onAdError and returns early.
                if (ads == null || ads.size() == 0) {
                    Logger.e("ToSdk", TAG, "loadNativeExpressAd empty ad list", getSlotName());
                    listener.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(BaseAdLoader.ERROR_CODE_AD_EMPTY), BaseAdLoader.AD_EMPTY_MSG), buildEmptyResult());
                    return;
                }
                Logger.i("ToSdk", TAG, "loadNativeExpressAd onNativeAdLoad", getSlotName());
                // Only the first ad is wrapped. Any further ads in the list are not used.
                TTNativeExpressAd ad = ads.get(0);
                TouTiaoExpressAdWrap wrap = new TouTiaoExpressAdWrap(adRequest, ad);
                // The success report uses the same request-based info as the error paths, not data
                // from the ad.
                listener.onAdLoaded(wrap, buildEmptyResult(), false);
            }
        });
        // This is sent right after loadNativeExpressAd is called, outside the callback.
        listener.onAdRequest(buildEmptyResult());
    }


    @Override
    protected void delegateLoad(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        // This skips the TT SDK and forwards to AdManager.fetchAd.
        AdManager.getInstance().fetchAd(context, adSlot, listener);
    }
}
