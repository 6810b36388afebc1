/*
 * Adapts a Kuaishou full-screen video ad to the interstitial adapter contract. loadAd reads the
 * slot id, the silent flag and the orientation from the source config, requests ads from the
 * Kuaishou load manager, and keeps the first ad returned; it reports success or failure to the
 * network load listener. show works only after a successful load. It attaches an interaction
 * listener that forwards click, close, play-start and play-end events, then plays the ad using the
 * soundEnabled and screenOrientation values that loadAd stored.
 */
package com.galnonix.network.ks.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdError;
import com.galnonix.api.interstitial.TABaseInterstitialAdAdapter;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.final_.goto_.interstitial.InterstitialAdListener;
import com.galnonix.network.ks.KSUtil;

import java.util.List;
import java.util.Map;

/**
 * 快手全屏视频插屏广告
 */
public class KSFullScreenVideoInterstitialAd extends KSBaseInterstitialAd {

    /**
     * The first ad from the most recent successful load. It is null until a load succeeds, and
     * each later successful load replaces it.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;

    // 是否有声音
    private boolean soundEnabled;
    // 快手屏幕方向参数，2 为横屏
    private int screenOrientation = 0;

    public KSFullScreenVideoInterstitialAd(TABaseInterstitialAdAdapter baseAdAdapter) {
        super(baseAdAdapter);
    }

    @Override
    public boolean isAdReady() {
        // Being ready needs both a loaded ad and the SDK's isAdEnable check, so a loaded ad that
        // the SDK no longer reports as enabled counts as not ready.
        return fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable();
    }

    @Override
    public void loadAd(Context context, AdSourceCfgInfo adSourceCfg, Map<String, Object> localExtraParam, NetworkAdLoadListener networkAdLoadListener) {
        // The slot id is a string in the config and is turned into the long scene id through
        // KSUtil.parseLong.
        String adnId = adSourceCfg.getAdSlotId();
        // 是否有声音
        soundEnabled = !adSourceCfg.isSilent();
        // 将配置中的方向转换为快手的方向参数
        if (adSourceCfg.getOrientation() == 2) {
            // Config orientation 2 becomes Kuaishou value 1, and config 1 becomes 2. Any other
            // config value leaves the field untouched, so it stays at 0 or keeps the value from an
            // earlier load on this instance. For example, config 2 gives 1, and show then passes
            // showLandscape(true).
            screenOrientation = 1;
        } else if (adSourceCfg.getOrientation() == 1) {
            screenOrientation = 2;
        }

        // The scene carries the parsed slot id and the mapped orientation, which are the only
        // request parameters set here.
        KsScene gameScene = new KsScene.Builder(KSUtil.parseLong(adnId))
                .screenOrientation(screenOrientation)
                .build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(gameScene, new KsLoadManager.FullScreenVideoAdListener() {
            // The SDK error is wrapped as AD_NETWORK_SDK_ERROR_CODE with the config's source type.
            // The SDK's numeric code becomes a string and its message is passed on.
            @Override
            public void onError(int i, String letters) {
                if (networkAdLoadListener != null) {
                    networkAdLoadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE,
                            adSourceCfg.getSourceType(), String.valueOf(i), letters));
                }
            }

            // The request-result callback is not forwarded. Only onError and the ad-list callback
            // reach networkAdLoadListener.
            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> dataSource) {
                // A null or empty list is reported as AD_IS_EMPTY with an empty code. The stored
                // ad is not cleared, so one from an earlier load stays in place.
                if (dataSource == null || dataSource.isEmpty()) {
                    if (networkAdLoadListener != null) {
                        networkAdLoadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY,
                                adSourceCfg.getSourceType(), "", "KsFullScreenVideoAd list is empty"));
                    }
                    return;
                }
                // Only the first ad in the list is kept, and any others are dropped.
                fullScreenVideoAd = dataSource.get(0);
                if (networkAdLoadListener != null) {
                    networkAdLoadListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void show(Activity activity, InterstitialAdListener adListener) {

        // When the ad is not ready, show returns without calling any adListener method.
        if (isAdReady()) {
            // The interaction listener is attached before showFullScreenVideoAd so that the
            // callbacks from this playback reach adListener. Each call to show replaces the
            // previous listener.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (adListener != null) {
                        adListener.onAdClick(getTAAdInfo());
                    }
                }

                @Override
                public void onPageDismiss() {
                    if (adListener != null) {
                        adListener.onAdClosed(getTAAdInfo());
                    }
                }

                // Playback errors and skips are not passed on to adListener.
                @Override
                public void onVideoPlayError(int i, int i1) {
                    // 视频播放错误
                }

                @Override
                public void onVideoPlayEnd() {
                    if (adListener != null) {
                        adListener.onVideoPlayEnd(getTAAdInfo());
                    }
                }

                // For this ad type, the start of the video is what gets reported to adListener as
                // the ad being shown.
                @Override
                public void onVideoPlayStart() {
                    if (adListener != null) {
                        adListener.onAdShow(getTAAdInfo());
                    }
                }

                @Override
                public void onSkippedVideo() {
                    // 跳过广告
                }
            });

            // Landscape is used only when screenOrientation is 1, which means the config
            // orientation was 2.
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(soundEnabled) // 设置声音是否有效
                    .showLandscape(screenOrientation == 1) // 设置横屏显示，不设置则为竖屏显示
                    .build();
            // The ad is played in the given activity using the sound setting captured during the
            // last load.
            fullScreenVideoAd.showFullScreenVideoAd(activity, config);
        }
    }
}
