/*
 * Wraps a loaded AnyThink ATNative as a native ad that can be rendered into a view and tracked.
 * renderView fetches the NativeAd lazily through getNativeAd and attaches impression, click and
 * download listeners. It then has AnyThinkNativeRenderer build the content inside a reused
 * ATNativeAdView, and prepare registers the renderer's click views. Impression, click and close
 * callbacks report events through AnyThinkAdLoader, and the close event reuses the ATAdInfo
 * captured at impression. Pause, resume and destroy are forwarded to the NativeAd only once it has
 * been obtained.
 */
package com.to.adsdk.char_.nativead;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.NativeAd;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.download.AtDownloadListener;
import com.to.adsdk.loader.AnyThinkAdLoader;
import com.to.base.common.Logger;
import com.to.tosdk.SdkConfig3;

import continue_.strictfp_.ad.AdErrorInfo;

public class AnyThinkNativeAdWrap extends NativeAdWrapBase {

    public static final String TAG = "ATNativeAdWrap";

    private ATNative atNative;
    /**
     * Cached after the first successful fetch; it stays null until getNativeAd finds the ATNative
     * ready.
     */
    private NativeAd nativeAd;
    private ATNativeAdView adView;
    /**
     * Captured at impression because the close callback carries no ad info of its own, so the
     * close event reports this stored value.
     */
    private ATAdInfo adInfo;

    public AnyThinkNativeAdWrap(ATNative atNative, AdSlot2 ad) {
        super(ad);
        this.atNative = atNative;
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destory();
        }
    }

    public NativeAd getNativeAd() {
        // Fetches from ATNative only once, and only when checkAdStatus reports ready; a not-ready
        // ad leaves nativeAd null so a later call can try again.
        if (nativeAd == null && this.atNative != null && canLoadNativeAd()) {
            this.nativeAd = atNative.getNativeAd();
        }
        return this.nativeAd;
    }

    private boolean canLoadNativeAd() {
        return atNative.checkAdStatus().isReady();
    }

    @Override
    public void onPause() {
        if (nativeAd != null) {
            nativeAd.onPause();
        }
    }

    @Override
    public void onResume() {
        if (nativeAd != null) {
            nativeAd.onResume();
        }
    }

    @Override
    public void renderView(Context context, final NativeAdListener listener) {
        Logger.debug("ToSdk", TAG, "renderView", ad, atNative == null);
        // A null here covers both a missing ATNative and one not yet ready; both reach the
        // listener as a render failure with code -9991.
        if (getNativeAd() == null) {
            Logger.error("ToSdk", TAG, "renderAdView error");
            if (listener != null) {
                listener.onRenderFail(new AdErrorInfo(1, String.valueOf(-9991), "ad render error"));
            }
            return;
        }
        Logger.debug("ToSdk", TAG, "mNativeAd not null");
        nativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView view, ATAdInfo atAdInfo) {
                adInfo = atAdInfo;
                trackEvent("9000000041", atAdInfo);
            }

            @Override
            public void onAdClicked(ATNativeAdView view, ATAdInfo atAdInfo) {
                trackEvent("9000000042", atAdInfo);
                if (listener != null) listener.onAdClick(view);
            }

            // 仅用于自渲染广告
            @Override
            public void onAdVideoStart(ATNativeAdView view) {
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView view) {
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView view, int i) {
            }
        });
        // 设置下载监听
        nativeAd.setAdDownloadListener(new AtDownloadListener(ad));
        // Created on the first render and reused afterwards, so later renders and prepare work on
        // the same container.
        if (adView == null) {
            adView = new ATNativeAdView(context);
        }

        // 动态加载AnyThink创建的FrameLayout作为父View
        AnyThinkNativeRenderer anyThinkNativeRenderer = new AnyThinkNativeRenderer(context, nativeAd, ad);
        anyThinkNativeRenderer.setRenderListener(new AnyThinkNativeRenderer.RenderListener() {
            @Override
            public void onCloseButtonReady() {
                // Raised when the renderer's style shows a close control; from then on trackEvent
                // marks every report it sends.
                setCloseEnabled(true);
            }

            @Override
            public void onAdClose() {
                trackEvent("9000000043", adInfo);
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        // A render exception is reported as a render failure: prepare and onRenderSuccess do not run.
        try {
            nativeAd.renderAdView(adView, anyThinkNativeRenderer);
        } catch (Exception e) {
            Logger.error("ToSdk", TAG, "renderAdView", e);
            e.printStackTrace();
            if (listener != null) {
                listener.onRenderFail(new AdErrorInfo(1, String.valueOf(-9991), "ad render error"));
            }
            return;
        }
        // 将adview传递给AnyThink
        nativeAd.prepare(adView, anyThinkNativeRenderer.getClickViews(), null);

        if (listener != null) {
            // renderIndex comes from the base class and is passed through unchanged.
            listener.onRenderSuccess(adView, renderIndex);
        }
    }

    private void trackEvent(String eventId, ATAdInfo atAdInfo) {
        // The report carries "2" while closing is enabled and null otherwise; each event is built
        // by AnyThinkAdLoader and delivered at once.
        String secret = isCloseEnabled() ? "2" : null;
        SdkConfig3 reportEvent = AnyThinkAdLoader.getInstance().buildReport(eventId, "11", ad, atAdInfo).setSecret(secret)
                .build();
        AnyThinkAdLoader.getInstance().deliverResult(reportEvent);
    }
}
