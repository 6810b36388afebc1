/*
 * Loads one full-screen video ad through KsAdSDK and reports the outcome to the wrapping listener
 * from AdLoader. loadAd builds a scene from the numeric code id, starts the SDK load, and only
 * then calls onAdRequest, which starts the timer and marks the key as loading. SDK errors become
 * type-3 errors, and a loaded list yields a KsFullScreenVideoWrap for the first ad. Fallback loads
 * are routed through AdManager.showAd.
 */
package com.to.adsdk.final_.kuaishou;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.interstitial.KsFullScreenVideoWrap;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.base.common.Logger;
import com.to.adsdk.loader.BaseAdLoader;
import continue_.strictfp_.ad.AdErrorInfo;

import java.util.List;

public class KsInterstitialAdLoader extends KsAdLoader<KsFullScreenVideoWrap> {
    private static final String TAG = "ToKSInterstitialAdLoader";

    public KsInterstitialAdLoader(Context context, AdSlot2 adRequest, AdLoadListener listener) {
        super(context, adRequest, listener);
    }

    @Override
    protected void loadAd(@NonNull final AdLoadListener listener) {
        KsScene scene = new KsScene.Builder(getAdCodeId())
            .build();

        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene,
            new KsLoadManager.FullScreenVideoAdListener() {
                // The SDK's int code becomes the string code, and type 3 sends it down
                // reportError's secret-only branch.
                @Override public void onError(final int i, final String s) {
                    Logger.logEvent("ToSdk", TAG, "loadInterstitialAd", "onError", i, s, getSlotName());
                    listener.onAdError(new AdErrorInfo(3, String.valueOf(i), s),
                            getResponseCallback());
                }

                // The intermediate request result is ignored. Only onError and the load callback
                // decide the outcome.
                @Override public void onRequestResult(final int i) {
                }

                @Override public void onFullScreenVideoAdLoad(
                    @Nullable final List<KsFullScreenVideoAd> list) {
                    Logger.logEvent("ToSdk", TAG, "loadInterstitialAd", "onFullScreenVideoAdLoad");

                    // Only the first ad is wrapped. A null or empty list yields onAdError.
                    if (null != list && list.size() > 0) {
                        KsFullScreenVideoAd fullScreenVideoAd = list.get(0);

                        listener.onAdLoaded(new KsFullScreenVideoWrap(fullScreenVideoAd, adRequest),
                                getResponseCallback(), false);
                    } else {
                        listener.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(BaseAdLoader.ERROR_CODE_AD_EMPTY), BaseAdLoader.AD_EMPTY_MSG),
                                getResponseCallback());
                    }
                }
            });

        // Runs after the SDK call returns, so the in-flight mark and the start time are set once
        // the request has been issued.
        listener.onAdRequest(getResponseCallback());
    }

    @Override
    protected void delegateLoad(final Context context, final AdSlot2 adRequest,
        final AdLoadListener listener) {
        // Hands the same request and listener to AdManager.showAd. This happens after a switch to
        // a cached backup response, or on error while another response is left.
        AdManager.getInstance().showAd(context, adRequest, listener);
    }
}
