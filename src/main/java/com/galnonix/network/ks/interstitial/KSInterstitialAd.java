/*
 * Adapts a Kuaishou interstitial ad to the interstitial adapter contract. loadAd reads the slot id
 * and the silent flag from the config, requests ads without an orientation, and keeps the first ad
 * returned; it reports the result to the network load listener. show, once an ad is stored,
 * attaches a listener that forwards click, show and close events, then shows the ad with sound
 * enabled or disabled according to the silent flag read at load time.
 */
package com.galnonix.network.ks.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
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
 * 快手插页广告
 */
public class KSInterstitialAd extends KSBaseInterstitialAd {

    /**
     * The first ad from the most recent successful load. It is null until a load succeeds.
     */
    private KsInterstitialAd interstitialAd;
    // 是否有声音
    private boolean soundEnabled;

    public KSInterstitialAd(TABaseInterstitialAdAdapter baseAdAdapter) {
        super(baseAdAdapter);
    }

    @Override
    public boolean isAdReady() {
        // Readiness only checks that an ad was stored. Unlike the full-screen variant, the SDK is
        // not asked whether the ad is still enabled.
        return interstitialAd != null;
    }

    @Override
    public void loadAd(Context context, AdSourceCfgInfo adSourceCfg, Map<String, Object> localExtraParam, NetworkAdLoadListener networkAdLoadListener) {
        String adnId = adSourceCfg.getAdSlotId();
        // 是否有声音
        soundEnabled = !adSourceCfg.isSilent();

        // The scene sets only the slot id, with no orientation or ad count.
        KsScene gameScene = new KsScene.Builder(KSUtil.parseLong(adnId))
                .build();
        KsAdSDK.getLoadManager().loadInterstitialAd(gameScene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int i, String letters) {
                // The SDK code is turned into a string and sent with the SDK message under
                // AD_NETWORK_SDK_ERROR_CODE.
                if (networkAdLoadListener != null) {
                    networkAdLoadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE,
                            adSourceCfg.getSourceType(), String.valueOf(i), letters));
                }
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> dataSource) {
                // A null or empty result is reported as AD_IS_EMPTY, and any previously stored ad
                // is kept.
                if (dataSource == null || dataSource.isEmpty()) {
                    if (networkAdLoadListener != null) {
                        networkAdLoadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY,
                                adSourceCfg.getSourceType(), "", "KsInterstitialAd list is empty"));
                    }
                    return;
                }
                // Only the first returned ad is used.
                interstitialAd = dataSource.get(0);
                if (networkAdLoadListener != null) {
                    networkAdLoadListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void show(Activity activity, InterstitialAdListener adListener) {
        // Without a stored ad, show does nothing and no listener callback fires.
        if (isAdReady()) {
            // Show and close come from the SDK's own onAdShow and onAdClosed callbacks. The
            // page-dismiss, video and skip callbacks below are not forwarded.
            interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (adListener != null) {
                        adListener.onAdClick(getTAAdInfo());
                    }
                }

                @Override
                public void onAdShow() {
                    if (adListener != null) {
                        adListener.onAdShow(getTAAdInfo());
                    }
                }

                @Override
                public void onAdClosed() {
                    if (adListener != null) {
                        adListener.onAdClosed(getTAAdInfo());
                    }
                }

                // Closing is already reported from onAdClosed, and this callback adds nothing.
                @Override
                public void onPageDismiss() {

                }

                @Override
                public void onVideoPlayError(int i, int i1) {

                }


                @Override
                public void onVideoPlayStart() {

                }

                @Override
                public void onVideoPlayEnd() {

                }

                @Override
                public void onSkippedAd() {

                }
            });

            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(soundEnabled) // 设置声音是否有效
                    .build();
            // The play config carries only the sound setting, so the SDK applies its own defaults
            // for everything else.
            interstitialAd.showInterstitialAd(activity, config);
        }
    }
}
