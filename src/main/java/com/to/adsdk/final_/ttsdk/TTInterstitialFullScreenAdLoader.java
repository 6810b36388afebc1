/*
 * Loads a full-screen video ad through the TT SDK's loadFullScreenVideoAd and reports request,
 * error and load events to the AdLoadListener. The express view size is the screen size converted
 * to dp. Success is reported as soon as the ad object arrives. Both cache callbacks are empty, so
 * caching triggers no further report. Every report carries request-based info from TTAdLoaderBase.
 */
package com.to.adsdk.final_.ttsdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.interstitial.TtFullScreenVideoWrap;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;

import continue_.strictfp_.ad.AdErrorInfo;

public class TTInterstitialFullScreenAdLoader extends TTAdLoaderBase<TtFullScreenVideoWrap> {

    public TTInterstitialFullScreenAdLoader(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        super(context, adSlot, listener);
    }


    private static final String TAG = "ToTTInterstitialFullScreenAdLoader";

    @Override
    protected void loadAd(@NonNull final AdLoadListener listener) {
        // Screen width and height in pixels are converted to dp once and reused for the express
        // view size.
        int width = ScreenUtils.pxToDp(ScreenUtils.screenWidth);
        int height = ScreenUtils.pxToDp(ScreenUtils.screenHeight);

        // The request asks for one ad, enables deep links, and accepts 640 by 320 images, with the
        // slot name as code id.
        final AdSlot slot = new AdSlot.Builder()
                .setCodeId(getSlotName())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height) // 期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(this.context);
        ttAdNative.loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.e("ToSdk", TAG, "loadAdFromPlatform onAdError", code, message, getSlotName());
                // The int code becomes its string form, for example 123 becomes "123", under error
                // type 3 with the SDK message.
                listener.onAdError(new AdErrorInfo(3, String.valueOf(code), message), buildEmptyResult());
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Logger.i("ToSdk", TAG, "loadAdFromPlatform onFullScreenVideoAdLoad", getSlotName());

                // The loaded ad is wrapped together with adRequest. The report info does not come
                // from the ad.
                listener.onAdLoaded(new TtFullScreenVideoWrap(adRequest, ad), buildEmptyResult(), false);
            }

            // Left empty: a cached video produces no listener event.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
        // This is sent after loadFullScreenVideoAd is called.
        listener.onAdRequest(buildEmptyResult());
    }


    @Override
    protected void delegateLoad(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        // This skips the TT SDK and forwards the context, slot and listener to AdManager.showAd.
        AdManager.getInstance().showAd(context, adSlot, listener);
    }
}
