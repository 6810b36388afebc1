/*
 * Loads one feed ad through the TT SDK's loadFeedAd and reports request, error and load events to
 * the AdLoadListener. The request sets only the code id, deep-link support, ad count and image
 * size; no express view size is given. On success, the first ad is wrapped in a TouTiaoFeedAdWrap
 * that also receives the context. Every report carries request-based info from TTAdLoaderBase.
 */
package com.to.adsdk.final_.ttsdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.char_.nativead.TouTiaoFeedAdWrap;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.base.common.Logger;

import com.to.adsdk.loader.BaseAdLoader;
import continue_.strictfp_.ad.AdErrorInfo;

import java.util.List;

public class TTNativeFeedAdLoader extends TTAdLoaderBase<TouTiaoFeedAdWrap> {


    private static final String TAG = "ToTTNativeFeedAdLoader";

    public TTNativeFeedAdLoader(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        super(context, adSlot, listener);
    }


    @Override
    protected void loadAd(@NonNull final AdLoadListener listener) {
        // One ad is requested, with the slot name as code id and an accepted image size of 640 by
        // 320.
        final AdSlot slot = new AdSlot.Builder()
                .setCodeId(getSlotName())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this.context);
        mTTAdNative.loadFeedAd(slot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.e("ToSdk", TAG, "loadFeedAd onAdError", code, message, getSlotName());
                // The int code is stored as text, so 123 becomes "123", along with error type 3
                // and the SDK message.
                listener.onAdError(new AdErrorInfo(3, String.valueOf(code), message), buildEmptyResult());
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // This logs at debug level before the list is checked, so empty results are logged
                // here too.
                Logger.d("ToSdk", TAG, "loadFeedAd onFeedAdLoad", getSlotName());
                // On a null or empty list the listener gets an error event and this returns.
                if (ads == null || ads.isEmpty()) {
                    listener.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(BaseAdLoader.ERROR_CODE_AD_EMPTY), BaseAdLoader.AD_EMPTY_MSG), buildEmptyResult());
                    return;
                }
                // Only the first ad is used; with two ads, ads.get(1) is never wrapped.
                TTFeedAd ad = ads.get(0);
                listener.onAdLoaded(new TouTiaoFeedAdWrap(context, adRequest, ad), buildEmptyResult(), false);

            }
        });
        // This is sent after loadFeedAd is called, with the same request-based report info.
        listener.onAdRequest(buildEmptyResult());
    }


    @Override
    protected void delegateLoad(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        // This skips the TT SDK and forwards to AdManager.fetchAd.
        AdManager.getInstance().fetchAd(context, adSlot, listener);
    }
}
