/*
 * Loads one Kuaishou native ad that the app renders itself. loadAd stores the config and the first
 * ad returned, then reports the outcome to the network load listener. show needs both a stored ad
 * and a listener, because the renderer comes from the listener. The renderer builds the ad view
 * from an SKTANativeAdData wrapper. The SDK is then given the view and its click views to track
 * interaction, and the optional dislike view is wired to detach the ad view and report a close.
 * The stored config is shared by show and the data wrapper.
 */
package com.galnonix.network.ks.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdError;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;
import com.galnonix.api.nativead.TANativeAdRender;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.final_.goto_.nativead.NativeAdListener;
import com.galnonix.network.ks.KSUtil;

import java.util.List;
import java.util.Map;

/**
 * 快手自渲染广告
 */
public class KSTANativeAd extends KSTABaseNativeAd {

    private KsNativeAd nativeAd;
    /**
     * This is the config from the last loadAd call. show reads its source type for errors, and
     * SKTANativeAdData reads its silent flag.
     */
    private AdSourceCfgInfo adSourceCfg;
    // 广告View
    private ViewGroup adView;

    public KSTANativeAd(TABaseNativeAdAdapter adAdapter) {
        super(adAdapter);
    }

    @Override
    public boolean isAdReady() {
        return nativeAd != null;
    }

    @Override
    public void loadAd(Context context, AdSourceCfgInfo adSourceCfg, Map<String, Object> localExtraParam, NetworkAdLoadListener networkAdLoadListener) {
        // The config is stored before the request, so it is in place when show runs after a
        // successful load.
        this.adSourceCfg = adSourceCfg;
        String adnId = adSourceCfg.getAdSlotId();

        KsScene gameScene = new KsScene.Builder(KSUtil.parseLong(adnId))
                .adNum(1)//请求 1 条广告
                .build();
        KsAdSDK.getLoadManager().loadNativeAd(gameScene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int i, String letters) {
                if (networkAdLoadListener != null) {
                    networkAdLoadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE,
                            adSourceCfg.getSourceType(), String.valueOf(i), letters));
                }
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                // A null or empty list is reported as AD_IS_EMPTY, and any earlier nativeAd is
                // kept.
                if (list == null || list.isEmpty()) {
                    if (networkAdLoadListener != null) {
                        networkAdLoadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY,
                                adSourceCfg.getSourceType(), "", "KsNativeAd list is empty"));
                    }
                    return;
                }

                // Only the first ad is kept, which matches the single ad requested.
                nativeAd = list.get(0);
                if (networkAdLoadListener != null) {
                    networkAdLoadListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void show(Activity activity, NativeAdListener adListener) {
        // A null listener means there is no renderer to ask, so show does nothing in that case and
        // in the not-ready case.
        if (isAdReady() && adListener != null) {
            TANativeAdRender adRender = adListener.getCustomRender(getTAAdInfo());
            // A missing custom renderer is reported as AD_RENDER_FAIL, and show stops before any
            // view is created.
            if (adRender == null) {
                adListener.onRenderFail(getTAAdInfo(), TAAdError.genTAAdError(TAAdErrorConst.AD_RENDER_FAIL, adSourceCfg.getSourceType(), "", "no TANativeAdRender implementation"));
                return;
            }
            // The renderer builds the view from the wrapped ad and config. The result is kept in
            // adView so that the dislike handler can remove it later.
            adView = adRender.onRenderView(activity, new SKTANativeAdData(nativeAd, adSourceCfg));

            List<View> clickViewList = adRender.getClickViews();
            // The SDK receives the whole ad view and the renderer's click views, and it reports
            // clicks and impressions back through this listener.
            nativeAd.registerViewForInteraction(adView, clickViewList, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    adListener.onAdClick(getTAAdInfo());
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    adListener.onAdShow(getTAAdInfo());
                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    // Every download-dialog request returns false, and the given click listener is
                    // never used.
                    return false;
                }
            });

            // The dislike view is optional, and the ad can only be closed from it when the
            // renderer supplies one.
            View dislikeView = adRender.getDislikeView();
            if (dislikeView != null) {
                dislikeView.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (adView != null) {
                            // The ad view is removed from its parent only when it is attached to a
                            // ViewGroup. Any exception during removal is printed, so the close is
                            // still reported.
                            if (adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                                try {
                                    ((ViewGroup) adView.getParent()).removeView(adView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        adListener.onAdClosed(getTAAdInfo());
                        // The click is also passed to the SensorsData auto-track helper, after the
                        // close has been reported.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            // Render success is reported only after click and dislike handling are wired, and it
            // carries the renderer's view.
            adListener.onRenderSuccess(adView, getTAAdInfo());
        }

    }

}
