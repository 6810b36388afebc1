/*
 * Loads a native express ad, has the ad SDK render it, and hands the rendered View to the caller.
 * Click, show, render and dislike events are passed on to the caller's NativeAdListener. loadAd
 * sizes the request from the "size_width" and "size_height" load settings. show attaches a dislike
 * callback and an interaction listener, then calls render. onRenderSuccess stores the rendered
 * view in adView, which the dislike handler later detaches from its parent. destroy releases the
 * SDK ad.
 */
package com.galnonix.network.tt.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdError;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.final_.goto_.nativead.NativeAdListener;
import com.galnonix.network.tt.TTUtil;

import java.util.List;
import java.util.Map;

/**
 * description : toutiao native express ad
 */
public class TTTANativeExpressAd extends TTTABaseNativeAd {

    /**
     * expressAd is set by the load callback. adView is set only on render success and is read by
     * the dislike handler.
     */
    private TTNativeExpressAd expressAd;
    private View adView;

    public TTTANativeExpressAd(TABaseNativeAdAdapter nativeAdAdapter) {
        super(nativeAdAdapter);
    }

    /**
     * Releases the SDK ad but does not clear the field, so isAdReady keeps returning true
     * afterwards.
     */
    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public boolean isAdReady() {
        return expressAd != null;
    }

    @Override
    public void loadAd(Context context, AdSourceCfgInfo adSourceCfgInfo, Map<String, Object> loadConfig, NetworkAdLoadListener loadListener) {
        String slotId = adSourceCfgInfo.getAdSlotId();

        TTAdNative adLoader = TTAdSdk.getAdManager().createAdNative(context);

        // Zero means "not given" for both dimensions.
        int expectWidth = 0;
        int expectHeight = 0;

        // Width and height are read in separate try blocks, so a bad width value cannot discard a
        // valid height, and the reverse.
        try {
            if(loadConfig != null && loadConfig.containsKey("size_width")) {
                expectWidth = (int) loadConfig.get("size_width");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if(loadConfig != null && loadConfig.containsKey("size_height")) {
                expectHeight = (int) loadConfig.get("size_height");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing or non-positive width falls back to the screen width in pixels.
        if(expectWidth <= 0) { // default is screen width
            expectWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        // A negative height is clamped to 0. A missing height also stays 0, and the SDK then
        // receives an accepted height of 0.
        if(expectHeight < 0) {
            expectHeight = 0;
        }

        // Exactly one ad is requested.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(TTUtil.px2dp(context, expectWidth), TTUtil.px2dp(context, expectHeight))
                .build();
        // Asynchronous: the outcome arrives in onError or onNativeExpressAdLoad.
        adLoader.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if(loadListener != null) {
                    loadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, adSourceCfgInfo.getSourceType(),
                            String.valueOf(errorCode), errorMsg));
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is reported as AD_IS_EMPTY with an empty network code.
                if(ads == null || ads.isEmpty()) {
                    if(loadListener != null)
                        loadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY, adSourceCfgInfo.getSourceType(), "", "TTNativeExpressAd list is empty"));
                } else {
                    expressAd = ads.get(0);
                    if(loadListener != null) loadListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void show(Activity activity, NativeAdListener adListener) {
        if(isAdReady()) {
            // The dislike callback is bound to the activity before rendering, so it is already in
            // place when the view is shown.
            bindDislikeCallback(activity, expressAd, adListener);
            expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    if(adListener != null) {
                        adListener.onAdClick(getTAAdInfo());
                    }
                }

                @Override
                public void onAdShow(View view, int i) {
                    if(adListener != null) {
                        adListener.onAdShow(getTAAdInfo());
                    }
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    if(adListener != null) {
                        // Unlike the load errors, which take the source type from the
                        // configuration, this error uses a fixed source name. The SDK's numeric
                        // reason is passed on as a string.
                        TAAdError error = TAAdError.genTAAdError(TAAdErrorConst.AD_RENDER_FAIL, "toutiao", String.valueOf(i), s);
                        adListener.onRenderFail(getTAAdInfo(), error);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    // The view is stored so that a later dislike can remove it. Before this runs
                    // adView is null, so an earlier dislike only reports the close.
                    adView = view;
                    if(adListener != null) {
                        adListener.onRenderSuccess(view, getTAAdInfo());
                    }
                }
            });

            expressAd.render();
        }
    }

    /**
     * Attaches the SDK's dislike handling to the ad. Picking a dislike reason detaches the
     * rendered view and reports the ad as closed.
     */
    private void bindDislikeCallback(Activity activity, TTNativeExpressAd ad, NativeAdListener adListener) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                // The view is removed only when its parent is a ViewGroup. Any exception from the
                // removal is caught, so onAdClosed is still reached.
                if (adView != null && adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                    try {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The close is reported whether or not the view was actually removed.
                if(adListener != null)
                    adListener.onAdClosed(getTAAdInfo());
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
