/*
 * Adapts the KsAdSDK rewarded video ad to the framework's base rewarded adapter. Loading builds a
 * KsScene from the slot id and orientation, asks the SDK load manager for ads, and keeps the first
 * one returned. Show attaches an interaction listener that turns SDK events into framework
 * listener calls. It then plays the ad with the sound and landscape settings worked out during
 * load. Init is shared through KSTAInitManager, and show acts only once isAdReady reports the
 * loaded ad as enabled.
 */
package com.galnonix.network.ks;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.api.rewardvideo.TABaseRewardVideoAdAdapter;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.final_.goto_.rewardvideo.RewardVideoAdListener;

import java.util.List;
import java.util.Map;

/**
 * <p>
 *     快手广告网络适配联盟sdk激励视频广告
 * </p>
 */
public class KSTARewardVideoAdAdapter extends TABaseRewardVideoAdAdapter {

    /**
     * SDK提供的激励视频广告对象
     */
    private KsRewardVideoAd rewardVideoAd;

    /**
     * 传给SDK的广告屏幕方向，默认为0
     */
    private int screenOrientation = 0;

    /**
     * Derived from the config's silent flag during load and applied only when the ad is shown.
     */
    private boolean soundEnabled;

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo initInfo, @NonNull NetworkSDKInitCallback initCallback) {
        KSTAInitManager.getInstance().initSDK(context, initInfo, initCallback);
    }

    @Override
    public boolean isAdReady() {
        if (rewardVideoAd != null) {
            return rewardVideoAd.isAdEnable();
        }
        return false;
    }

    @Override
    protected void loadNetworkAd(Context context, final AdSourceCfgInfo sourceCfgInfo, Map<String, Object> extParams) {
        String placementID = sourceCfgInfo.getAdSlotId();
        // Stored now because show receives no config; screenOrientation is kept for the same
        // reason.
        soundEnabled = !sourceCfgInfo.isSilent();

        // Maps Android Configuration constants to the values passed to the SDK: landscape becomes
        // 1 and portrait becomes 2.
        if (sourceCfgInfo.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            screenOrientation = 1;
        } else if (sourceCfgInfo.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            screenOrientation = 2;
        }
        // The scene builder takes a numeric id, so KSUtil.parseLong converts the slot id string.
        KsScene scene = new KsScene.Builder(KSUtil.parseLong(placementID))
                .screenOrientation(screenOrientation)
                .build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // The SDK's integer error code is carried as a string in the framework error,
                // together with the SDK message.
                onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, sourceCfgInfo.getSourceType(), String.valueOf(i), s));
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                // A null or empty list counts as a load failure, so onAdLoaded is never reported
                // without an ad to show.
                if (adList == null || adList.isEmpty()) {
                    onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY, sourceCfgInfo.getSourceType(), "", "KsRewardVideoAd list is empty"));
                    return;
                }
                // Only the first ad is kept; any others in the list are dropped.
                rewardVideoAd = adList.get(0);
                onAdLoaded();
            }
        });
    }

    @Override
    protected void show(Activity activity, final RewardVideoAdListener adListener) {
        // Calling show before a successful load, or after the ad stops being enabled, does nothing
        // and fires no listener callback.
        if (isAdReady()) {
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onPageDismiss() {
                    if (adListener != null) {
                        adListener.onAdClosed(KSTARewardVideoAdAdapter.this.getTAAdInfo());
                    }
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    if (adListener != null) {
                        // Both SDK error ints are forwarded as strings, the first as the code and
                        // the second as the message.
                        adListener.onRewardVideoError(KSTARewardVideoAdAdapter.this.getTAAdInfo(), TAAdError.genTAAdError(TAAdErrorConst.AD_VIDEO_PLAY_ERROR, "kshou", String.valueOf(i), String.valueOf(i1)));
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    if (adListener != null) {
                        adListener.onRewardVideoPlayEnd(KSTARewardVideoAdAdapter.this.getTAAdInfo());
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    if (adListener != null) {
                        // The framework's show event fires when video playback starts.
                        adListener.onAdShow(KSTARewardVideoAdAdapter.this.getTAAdInfo());
                    }
                }

                @Override
                public void onRewardVerify() {
                    if (adListener != null) {
                        adListener.onAdReward(KSTARewardVideoAdAdapter.this.getTAAdInfo());
                    }
                }

                @Override
                public void onAdClicked() {
                    if (adListener != null) {
                        adListener.onAdClick(KSTARewardVideoAdAdapter.this.getTAAdInfo());
                    }
                }

                public void onVideoSkipToEnd(long l) {

                }
            });
            // Landscape is requested only when load mapped the orientation to 1. For example, a
            // portrait config yields 2 and therefore showLandscape(false).
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().videoSoundEnable(soundEnabled).showLandscape(screenOrientation == 1).build();
            rewardVideoAd.showRewardVideoAd(activity, config);
        }
    }
}
