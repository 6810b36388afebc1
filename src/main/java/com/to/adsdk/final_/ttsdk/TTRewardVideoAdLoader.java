/*
 * Loads a rewarded video through the TT SDK's loadRewardVideoAd and reports request, error and
 * load events to the AdLoadListener. The request carries the screen size in dp, the user id from
 * ApiClient, and a trace JSON built from the ad space id. On success the ad is wrapped in a
 * TtRewardAdWrap. Both cache callbacks are empty, so only the load callback reports success.
 */
package com.to.adsdk.final_.ttsdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.ad.reward.RewardAdWrap;
import com.to.adsdk.ad.reward.TtRewardAdWrap;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;
import com.to.base.network2.ApiClient;

import continue_.strictfp_.ad.AdErrorInfo;

public class TTRewardVideoAdLoader extends TTAdLoaderBase<TtRewardAdWrap> {

    public TTRewardVideoAdLoader(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        super(context, adSlot, listener);
    }

    private static final String TAG = "ToTTRewardVideoAdLoader";

    @Override
    protected void loadAd(@NonNull final AdLoadListener listener) {
        // Screen width and height are converted from pixels to dp for the express view size.
        int width = ScreenUtils.pxToDp(ScreenUtils.screenWidth);
        int height = ScreenUtils.pxToDp(ScreenUtils.screenHeight);

        // The user id is turned into a string with String.valueOf before it is placed in the slot.
        String userId = String.valueOf(ApiClient.getUserId());
        // The media extra is the trace JSON that RewardAdWrap builds from getAdSpaceId().
        String mediaExtra = RewardAdWrap.buildTraceJson(getAdSpaceId());
        // Unlike the other TT loaders here, this request sets no ad count or image size, but it
        // does set user id, media extra and orientation 1.
        final AdSlot slot = new AdSlot.Builder()
                .setCodeId(getSlotName())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height) // 期望模板广告view的size,单位dp
                .setUserID(userId)
                .setMediaExtra(mediaExtra)
                .setOrientation(1)
                .build();

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(this.context);
        ttAdNative.loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.e("ToSdk", TAG, "loadAdFromPlatform onAdError", code, message, getSlotName());
                // The SDK's numeric code is stored as a string, so 123 becomes "123", under error
                // type 3 with the SDK message.
                listener.onAdError(new AdErrorInfo(3, String.valueOf(code), message), buildEmptyResult());
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Logger.i("ToSdk", TAG, "loadAdFromPlatform onRewardVideoAdLoad", getSlotName());

                // The wrap takes the ad first and adRequest second.
                TtRewardAdWrap wrap = new TtRewardAdWrap(ad, adRequest);
                listener.onAdLoaded(wrap, buildEmptyResult(), false);
            }

            // Left empty: caching sends nothing to the listener.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {

            }
        });
        // This is sent after loadRewardVideoAd is called.
        listener.onAdRequest(buildEmptyResult());
    }


    @Override
    protected void delegateLoad(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        // This skips the TT SDK and forwards to AdManager.loadAd.
        AdManager.getInstance().loadAd(context, adSlot, listener);
    }
}
