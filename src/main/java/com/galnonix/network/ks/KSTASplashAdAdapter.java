/*
 * Adapts the KsAdSDK splash screen ad to the framework's base splash adapter. Loading requests one
 * splash ad for the slot id and stores it, reporting failure on an SDK error or a null ad. Show
 * asks that ad for its view, passing an interaction listener, and adds the view to the caller's
 * container at full size. SDK show end, skip and show error are all reported to the framework as
 * dismissal. Init is shared through KSTAInitManager.
 */
package com.galnonix.network.ks;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.api.splash.TABaseSplashAdAdapter;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.core.log.AdLog;
import com.galnonix.final_.goto_.splash.SplashAdListener;

import java.util.Map;

/**
 * <p>
 *     快手广告网络适配联盟sdk开屏广告
 * </p>
 */
public class KSTASplashAdAdapter extends TABaseSplashAdAdapter {

    /**
     * A null load result overwrites any earlier ad, so isAdReady then returns false.
     */
    private KsSplashScreenAd splashAd;

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo initInfo, @NonNull NetworkSDKInitCallback initCallback) {
        KSTAInitManager.getInstance().initSDK(context, initInfo, initCallback);
    }

    @Override
    public boolean isAdReady() {
        if (splashAd != null) {
            return splashAd.isAdEnable();
        }
        return false;
    }

    @Override
    protected void loadNetworkAd(Context context, final AdSourceCfgInfo sourceCfgInfo, Map<String, Object> extParams) {
        String placementID = sourceCfgInfo.getAdSlotId();
        // Unlike the rewarded adapter, no orientation is set on the scene; only the numeric slot
        // id from KSUtil.parseLong is used.
        KsScene scene = new KsScene.Builder(KSUtil.parseLong(placementID)).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String s) {
                // The SDK's integer error code travels as a string in the framework error,
                // alongside the SDK message.
                onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, sourceCfgInfo.getSourceType(), String.valueOf(i), s));
            }

            @Override
            public void onRequestResult(int i) {

            }

            // The ad may be null. In that case a load error is reported instead of load success.
            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                splashAd = ksSplashScreenAd;
                if (ksSplashScreenAd == null) {
                    onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY, sourceCfgInfo.getSourceType(), "", "KsSplashScreenAd is null"));
                    return;
                }
                onAdLoaded();
            }
        });
    }

    @Override
    protected void show(Activity activity, ViewGroup container, final SplashAdListener adListener) {
        if (isAdReady()) {
            // The listener is created for each show call and captures adListener, which may be
            // null, so each callback checks it before forwarding.
            View view = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (adListener != null) {
                        adListener.onAdClick(KSTASplashAdAdapter.this.getTAAdInfo());
                    }
                }

                @Override
                public void onAdShowError(int i, String s) {
                    if (adListener != null) {
                        // A show error is reported as a dismissal rather than an error, so the
                        // caller receives the same event as after a normal end or a skip.
                        adListener.onAdDismiss(KSTASplashAdAdapter.this.getTAAdInfo());
                    }
                }

                @Override
                public void onAdShowStart() {
                    if (adListener != null) {
                        adListener.onAdShow(KSTASplashAdAdapter.this.getTAAdInfo());
                    }
                }

                @Override
                public void onAdShowEnd() {
                    if (adListener != null) {
                        adListener.onAdDismiss(KSTASplashAdAdapter.this.getTAAdInfo());
                    }
                }

                @Override
                public void onSkippedAd() {
                    if (adListener != null) {
                        adListener.onAdDismiss(KSTASplashAdAdapter.this.getTAAdInfo());
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onDownloadTipsDialogCancel() {

                }
            });

            // If either the view or the container is null, nothing is attached and only an error
            // is logged; no listener callback reports this case.
            if (view != null && container != null) {
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                AdLog.e("KsSplashScreenAd.getView or container is null");
            }
        }
    }
}
