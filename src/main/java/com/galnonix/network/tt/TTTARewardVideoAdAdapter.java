/*
 * Loads and plays rewarded video ads through the openadsdk API. loadNetworkAd asks for a slot
 * sized to the full screen and stores the ad it receives. show, which needs that stored ad,
 * attaches a listener that maps each SDK playback event onto the framework's reward-video
 * callbacks, then starts playback in the given activity. A reward reaches the listener only when
 * the SDK verifies it.
 */
package com.galnonix.network.tt;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.api.rewardvideo.TABaseRewardVideoAdAdapter;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.final_.goto_.rewardvideo.RewardVideoAdListener;

import java.util.Map;

public class TTTARewardVideoAdAdapter extends TABaseRewardVideoAdAdapter {

    private TTRewardVideoAd rewardVideoAd;

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo initInfo,@NonNull NetworkSDKInitCallback callback) {
        TTTAInitManager.getInstance().initSDK(context,initInfo,callback);
    }

    @Override
    public boolean isAdReady() {
        // True as soon as the load callback has stored an ad; the cached-video callbacks play no
        // part in readiness.
        return rewardVideoAd != null;
    }

    @Override
    protected void loadNetworkAd(final Context context, final AdSourceCfgInfo sourceCfg, Map<String, Object> localExtras) {
        String adSlotId = sourceCfg.getAdSlotId();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The full display size in pixels is taken on every load; localExtras is not consulted for
        // this format.
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        mTTAdNative.loadRewardVideoAd(new AdSlot.Builder().setCodeId(adSlotId)
                .setOrientation(1)
                .setExpressViewAcceptedSize(TTUtil.px2dp(context,w),TTUtil.px2dp(context,h))
                .build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK's numeric code is turned into a string and kept next to its message
                // inside the framework error.
                onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE,sourceCfg.getSourceType(),
                        String.valueOf(code),message));
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd result) {
                // Stored in the load callback, not the cached one, so the ad can be reported ready
                // before its video is cached.
                rewardVideoAd = result;
                onAdLoaded();
            }

            // Both cache notifications are left empty; readiness is already settled by
            // onRewardVideoAdLoad.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd result) {

            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    @Override
    protected void show(final Activity activity, final RewardVideoAdListener listener) {
        if(isAdReady()){
            // The listener is set right before playback, so events map onto the listener passed to
            // this show call.
            rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    if(listener != null){
                        listener.onAdShow(getTAAdInfo());
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    if(listener != null){
                        // Clicks on the video bar are reported as ad clicks.
                        listener.onAdClick(getTAAdInfo());
                    }
                }

                @Override
                public void onAdClose() {
                    if(listener != null){
                        listener.onAdClosed(getTAAdInfo());
                    }
                }

                @Override
                public void onVideoComplete() {
                    if(listener != null){
                        // Completion is reported as a play end only; the reward comes separately
                        // through onRewardVerify.
                        listener.onRewardVideoPlayEnd(getTAAdInfo());
                    }
                }

                @Override
                public void onVideoError() {
                    if(listener != null){
                        listener.onRewardVideoError(getTAAdInfo(),TAAdError.genTAAdError(TAAdErrorConst.AD_VIDEO_PLAY_ERROR,"toutiao","","onVideoError"));
                    }
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    // An unverified reward is dropped, and the amount, name and error details are
                    // not passed on.
                    if(rewardVerify && listener != null){
                        listener.onAdReward(getTAAdInfo());
                    }
                }

                @Override
                public void onSkippedVideo() {

                }
            });
            // Playback starts only when an ad is stored; otherwise show does nothing and raises no
            // callback.
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }
}
