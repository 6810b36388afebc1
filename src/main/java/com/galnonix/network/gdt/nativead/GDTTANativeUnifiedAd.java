/*
 * Loads one self-rendered native ad through the com.qq.e SDK and, on show, lets the caller's
 * TANativeAdRender build the layout from a GDTTANativeAdData wrapper. loadAd keeps the first
 * NativeUnifiedADData and reports to the NetworkAdLoadListener. show wraps the rendered view in a
 * NativeAdContainer, binds clicks, ad events, the optional video view and the dislike button, then
 * reports onRenderSuccess with the container. The loaded data, the load flags and the container
 * are shared by loading, bidding, lifecycle calls and display.
 */
package com.galnonix.network.gdt.nativead;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdError;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;
import com.galnonix.api.nativead.TANativeAdRender;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.final_.goto_.nativead.NativeAdListener;
import com.galnonix.network.gdt.GDTUtil;

import java.util.List;
import java.util.Map;

public class GDTTANativeUnifiedAd extends GDTTABaseNativeAd {

    /**
     * Null until onADLoaded delivers a non-empty list; isAdReady, the bidding notifications,
     * resume and destroy all check it.
     */
    private NativeUnifiedADData unifiedAdData;
    private AdSourceCfgInfo adSourceCfgInfo;
    private boolean loaded;
    private boolean noAd;
    /**
     * Created anew on each show; the dislike handler detaches this instance from its parent.
     */
    private NativeAdContainer adContainer;

    public GDTTANativeUnifiedAd(TABaseNativeAdAdapter taBaseNativeAdAdapter) {
        super(taBaseNativeAdAdapter);
    }

    @Override
    public void destroy() {
        if (null != unifiedAdData) {
            unifiedAdData.destroy();
        }
    }

    @Override
    public double getECPM() {
        if (null != unifiedAdData) {
            // Scales the SDK value down by 100, e.g. 1500 becomes 15.0; returns 0 before a load
            // succeeds.
            return unifiedAdData.getECPM() / 100d;
        }
        return 0;
    }

    @Override
    public boolean isAdReady() {
        return unifiedAdData != null;
    }

    /**
     * 加载当前的广告对象
     *
     * @param activity
     * @param adSourceCfgInfo
     * @param cfgExMap        ### 当前是原生自渲染
     * @param adLoadListener  返回当前广告是否加载完成
     */
    @Override
    public void loadAd(Context activity, AdSourceCfgInfo adSourceCfgInfo, Map<String, Object> cfgExMap, final NetworkAdLoadListener adLoadListener) {
        this.adSourceCfgInfo = adSourceCfgInfo;
        String placementId = adSourceCfgInfo.getAdSlotId();

        NativeUnifiedAD nativeAD = new NativeUnifiedAD(activity, placementId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // Only the first item is used, matching loadData(1); a null or empty list is
                // reported as AD_IS_EMPTY rather than as a network error.
                if (null != list && !list.isEmpty()) {
                    unifiedAdData = list.get(0);
                    loaded = true;
                    if (null != adLoadListener) {
                        adLoadListener.onAdLoaded();
                    }
                } else {
                    if (null != adLoadListener) {
                        adLoadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY, adSourceCfgInfo.getSourceType(), "", "NativeUnifiedADData list is empty"));
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // noAd feeds the code chosen in notifyBiddingLoss.
                noAd = true;
                if (null != adLoadListener) {
                    adLoadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, adSourceCfgInfo.getSourceType(), String.valueOf(adError.getErrorCode()), adError.getErrorMsg()));
                }
            }
        });

        // Requests one ad; the result arrives later in the listener above.
        nativeAD.loadData(1);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        // Forwards resume to the SDK data; pause has no counterpart and does nothing.
        if (unifiedAdData != null) {
            unifiedAdData.resume();
        }
    }

    @Override
    public void notifyBiddingLoss() {
        if (null != unifiedAdData) {
            int secondPrice;
            // The second argument comes from the load flags: 1 when loaded, 3 after onNoAD, 2
            // otherwise; since unifiedAdData is only set together with loaded, this path sends 1.
            if (loaded) {
                secondPrice = 1;
            } else if (noAd) {
                secondPrice = 3;
            } else {
                secondPrice = 2;
            }
            unifiedAdData.sendLossNotification(0, secondPrice, "");
        }
    }

    @Override
    public void notifyBiddingWin() {
        if (null != unifiedAdData) {
            // Sends the raw SDK eCPM rather than getECPM's value divided by 100.
            unifiedAdData.sendWinNotification(unifiedAdData.getECPM());
        }
    }

    @Override
    public void show(final Activity activity, final NativeAdListener splashAdListener) {
        if (isAdReady()) {
            // Without a custom render the ad cannot be shown, so the failure is reported with
            // source type "gdt" and nothing is bound.
            TANativeAdRender taNativeAdRender = splashAdListener.getCustomRender(getTAAdInfo());
            if (null == taNativeAdRender) {
                splashAdListener.onRenderFail(getTAAdInfo(), TAAdError.genTAAdError(TAAdErrorConst.AD_RENDER_FAIL,
                        "gdt", "", "no TANativeAdRender implementation"));
                return;
            }

            // view渲染逻辑
            final GDTTANativeAdData gdtTANativeAdData = new GDTTANativeAdData(unifiedAdData, adSourceCfgInfo);
            // The renderer builds the layout from the wrapper; it may call getAdMediaView, which
            // caches its MediaView, so the same instance is bound further down.
            ViewGroup adView = taNativeAdRender.onRenderView(activity, gdtTANativeAdData);
            // The SDK binds to a NativeAdContainer, so the renderer's view is placed inside one,
            // and the container rather than adView is what the caller receives.
            adContainer = new NativeAdContainer(activity);
            adContainer.addView(adView);
            List<View> clickViews = taNativeAdRender.getClickViews();

            TextView ctaView = taNativeAdRender.getCtaView();
            // Binds exposure and click tracking to the container with the renderer's click views;
            // the third argument is passed as null.
            unifiedAdData.bindAdToView(activity, adContainer, null, clickViews);
            unifiedAdData.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    splashAdListener.onAdShow(getTAAdInfo());
                }

                @Override
                public void onADClicked() {
                    splashAdListener.onAdClick(getTAAdInfo());
                }

                @Override
                public void onADError(AdError adError) {
                    splashAdListener.onRenderFail(getTAAdInfo(), TAAdError.genTAAdError(TAAdErrorConst.AD_RENDER_FAIL, adSourceCfgInfo.getSourceType(), String.valueOf(adError.getErrorCode()), adError.getErrorMsg()));
                }

                // Fired as the app download status changes; when the SDK gives no CTA text, the
                // label is recomputed from that status, e.g. a downloading app shows its progress
                // such as 45%, and an empty result leaves the text unchanged.
                @Override
                public void onADStatusChanged() {
                    if (null != ctaView) {
                        String buttonText = gdtTANativeAdData.getButtonText();
                        if (!TextUtils.isEmpty(buttonText)) {
                            ctaView.setText(buttonText);
                        }
                    }
                }
            });

            // Returns a MediaView only for video ads (pattern type 2) and null otherwise, so the
            // instanceof check skips video binding for other ads.
            View mediaView = gdtTANativeAdData.getAdMediaView(activity);
            if (mediaView instanceof MediaView) {
                VideoOption videoOption = GDTUtil.getVideoOption(adSourceCfgInfo);
                // Video playback events are received here but not forwarded to the caller.
                unifiedAdData.bindMediaView((MediaView) mediaView, videoOption, new NativeADMediaListener() {
                    @Override
                    public void onVideoInit() {

                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoReady() {

                    }

                    @Override
                    public void onVideoLoaded(int i) {

                    }

                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoResume() {

                    }

                    @Override
                    public void onVideoCompleted() {

                    }

                    @Override
                    public void onVideoStop() {

                    }

                    @Override
                    public void onVideoError(AdError adError) {

                    }

                    @Override
                    public void onVideoClicked() {

                    }
                });
            }

            View dislikeView = taNativeAdRender.getDislikeView();
            if (null != dislikeView) {
                dislikeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Removes the container from whatever parent the caller attached it to; if
                        // it was never attached nothing is removed, and onAdClosed is still
                        // reported.
                        if (adContainer != null &&
                                adContainer.getParent() != null &&
                                adContainer.getParent() instanceof ViewGroup) {
                            try {
                                ((ViewGroup) adContainer.getParent()).removeView(adContainer);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        splashAdListener.onAdClosed(getTAAdInfo());
                        // Click tracking for the analytics SDK runs after the close callback.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            // Render success is reported at once with the container after all bindings are in
            // place; exposure and clicks arrive later through the event listener.
            splashAdListener.onRenderSuccess(adContainer, getTAAdInfo());
        }
    }
}
