/*
 * Loads and shows banner ads through the openadsdk express banner API for the host framework's
 * banner slot. loadNetworkAd derives a pixel width from local extras or the screen, scales a
 * height from the placement's size code, and requests the banner. On success it keeps the first
 * returned ad and reports loaded. show must come after a successful load: it stores the listener,
 * binds the dislike handler, sets interaction callbacks and starts rendering. The rendered view
 * kept in adView is what the dislike handler removes from its parent before reporting a close.
 */
package com.galnonix.network.tt;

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
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.api.banner.TABaseBannerAdAdapter;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.final_.goto_.banner.BannerAdListener;

import java.util.List;
import java.util.Map;

public class TTTABannerAdAdapter extends TABaseBannerAdAdapter {
    /**
     * Set only by a successful load; its presence is the whole readiness test in isAdReady.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Captured in show so the dislike callback, which is bound separately, can report onAdClosed
     * to the same listener.
     */
    private BannerAdListener adCallback;
    /**
     * Assigned only in onRenderSuccess, so a dislike before rendering finishes has no view to
     * remove.
     */
    private View adView;

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo initInfo, NetworkSDKInitCallback callback) {
        TTTAInitManager.getInstance().initSDK(context,initInfo,callback);
    }

    @Override
    public boolean isAdReady() {
        return expressAd != null;
    }

    @Override
    protected void loadNetworkAd(final Context context, final AdSourceCfgInfo sourceCfg, Map<String, Object> localExtras) {
        String adSlotId = sourceCfg.getAdSlotId();
        int width = 0;
        try {
            // A missing key, a null value or a non-Integer value leaves width at 0. The failed
            // cast throws inside the try, so the assignment never happens.
            width = localExtras != null && localExtras.containsKey("size_width") ? (int) localExtras.get("size_width") : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any width of 0 or below falls back to the full screen width in pixels.
        if(width <= 0){
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        // Example: width 1080 with code 0x2 (600x90) gives 1080 * 90 / 600 = 162 pixels.
        int height = calculateHeight(width, sourceCfg.getPlacementSize());
        TTAdSdk.getAdManager().createAdNative(context)
                .loadBannerExpressAd(
                        new AdSlot.Builder()
                        .setCodeId(adSlotId)
                        .setSupportDeepLink(true)
                        .setAdCount(3)
                        .setExpressViewAcceptedSize(TTUtil.px2dp(context,width), TTUtil.px2dp(context,height))
                        .build(), new TTAdNative.NativeExpressAdListener() {
                            @Override
                            public void onError(int code, String message) {
                                onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE,sourceCfg.getSourceType(),
                                        String.valueOf(code),message));
                            }

                            @Override
                            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                                // A null or empty list is reported as an empty-ad error, not as an
                                // SDK error, and nothing is stored.
                                if(ads == null || ads.isEmpty()){
                                    //广告为空
                                    onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY,sourceCfg.getSourceType(),"","TTNativeExpressAd list is empty"));
                                    return;
                                }


                                // If the first element is null, onAdLoaded is still reported but
                                // isAdReady stays false, so show does nothing.
                                expressAd = ads.get(0);
                                if (expressAd != null) {
                                    //设置轮播的时间间隔
                                    expressAd.setSlideIntervalTime(60 * 1000);
                                }
                                onAdLoaded();

                            }
            });
    }

    @Override
    protected void show(final Activity activity, final BannerAdListener listener) {
        // Without a loaded ad, show returns silently and no listener callback fires.
        if(isAdReady()){
            adCallback = listener;
            // Bound before render so the dislike handler is in place by the time the view can be
            // shown.
            bindDislikeCallback(activity,expressAd);
            expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if(listener != null){
                        listener.onAdClick(getTAAdInfo());
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    if(listener != null){
                        listener.onAdShow(getTAAdInfo());
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if(listener != null){
                        // Render failures are passed to the listener as an error object; expressAd
                        // is kept and adView stays unset.
                        listener.onRenderFail(getTAAdInfo(), TAAdError.genTAAdError(TAAdErrorConst.AD_RENDER_FAIL,"toutiao",String.valueOf(code)
                                ,msg));
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    adView = view;
                    if(listener != null){
                        listener.onRenderSuccess(view,getTAAdInfo());
                    }
                }
            });
            // Rendering is asynchronous; the view reaches the listener only through
            // onRenderSuccess.
            expressAd.render();
        }
    }

    private int calculateHeight(int width,int placementSize){
        TTBannerSize ttBannerSize = TTBannerSize.getTTBannerSize(placementSize,TTBannerSize.SIZE640x100);
        // Integer division truncates. For width 1080 with the default 640x100 entry, 108000 / 640
        // gives 168, not 168.75.
        return width * ttBannerSize.getHeight() / ttBannerSize.getWidth();
    }

    /**
     * 用户选择不喜欢时移除广告视图并回调关闭
     */
    private void bindDislikeCallback(Activity activity,TTNativeExpressAd ad ) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s, boolean b) {
                // Removal happens only when a rendered view is attached to a ViewGroup parent;
                // removal exceptions are printed and the close is still reported.
                if(adView != null){
                    if(adView.getParent() != null && adView.getParent() instanceof ViewGroup){
                        try {
                            ((ViewGroup)adView.getParent()).removeView(adView);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }
                if(adCallback != null){
                    adCallback.onAdClosed(getTAAdInfo());
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }
}
