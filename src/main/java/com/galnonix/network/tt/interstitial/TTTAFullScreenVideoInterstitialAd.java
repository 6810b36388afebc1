/*
 * Loads a full-screen video ad from the ad SDK and shows it as an interstitial, passing SDK events
 * on to the caller's listeners. loadAd requests an ad sized to the screen and stores the delivered
 * ad in a field. isAdReady only checks that field, and show only acts when it is set. Callers must
 * therefore call loadAd, wait for onAdLoaded, and only then call show; an earlier show does
 * nothing and gives no callback.
 */
package com.galnonix.network.tt.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdError;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.final_.goto_.interstitial.InterstitialAdListener;
import com.galnonix.network.tt.TTTAInterstitialAdAdapter;
import com.galnonix.network.tt.TTUtil;

import java.util.Map;

/**
 * description ：toutiao fullscreenvideo interstitial ad
 */
public class TTTAFullScreenVideoInterstitialAd extends TTTABaseInterstitialAd {

    /**
     * Set only by the load callback and never cleared in this class, so after one successful load
     * isAdReady stays true, even after the ad has been shown.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    public TTTAFullScreenVideoInterstitialAd(TTTAInterstitialAdAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean isAdReady() {
        return fullScreenVideoAd != null;
    }

    @Override
    public void loadAd(Context context, AdSourceCfgInfo adSourceCfgInfo, Map<String, Object> loadConfig, NetworkAdLoadListener loadListener) {
        String slotId = adSourceCfgInfo.getAdSlotId();
        // A new loader is created on each load, bound to the context passed in.
        TTAdNative adLoader = TTAdSdk.getAdManager().createAdNative(context);
        // The screen size in pixels becomes the accepted express size after conversion with
        // TTUtil.px2dp.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // orientation 1: vertical
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .setExpressViewAcceptedSize(TTUtil.px2dp(context, width), TTUtil.px2dp(context, height))
                .build();

        // The request is asynchronous: loadAd returns at once, and the result arrives later in one
        // of these callbacks.
        adLoader.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // The SDK's numeric code is passed on as a string under the generic network-SDK
                // error code, tagged with the configured source type.
                if(loadListener != null)
                    loadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, adSourceCfgInfo.getSourceType(), String.valueOf(errorCode), errorMsg));
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The ad is stored before onAdLoaded so that isAdReady is already true if the
                // listener calls show from inside that callback.
                fullScreenVideoAd = ad;
                if(loadListener != null) loadListener.onAdLoaded();
            }

            // Cache-complete callbacks are ignored; readiness is signalled by
            // onFullScreenVideoAdLoad alone.
            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }
        });
    }

    @Override
    public void show(Activity activity, InterstitialAdListener adListener) {
        if(isAdReady()) {
            // The interaction listener is attached at show time, so the adListener of the most
            // recent show call receives the events.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    if(adListener != null)
                        adListener.onAdShow(getTAAdInfo());
                }

                @Override
                public void onAdVideoBarClick() {
                    if(adListener != null)
                        adListener.onAdClick(getTAAdInfo());
                }

                @Override
                public void onAdClose() {
                    if (adListener != null)
                        adListener.onAdClosed(getTAAdInfo());
                }

                // Video completion is reported as onVideoPlayEnd.
                @Override
                public void onVideoComplete() {
                    if (adListener != null)
                        adListener.onVideoPlayEnd(getTAAdInfo());
                }

                // A skip is not reported to the caller.
                @Override
                public void onSkippedVideo() {
                }
            });

            // Display starts only after the listener is attached, so the first onAdShow is not
            // missed.
            fullScreenVideoAd.showFullScreenVideoAd(activity);
        }
    }
}
