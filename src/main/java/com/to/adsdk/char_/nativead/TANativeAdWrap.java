/*
 * Shows a TA native ad through the SDK's own show call with a custom renderer. renderView either
 * registers an event listener and shows the ad on the Activity, or fails at once through the
 * listener when the ad is not ready. The listener captured by each renderView call receives render
 * results, clicks and closes, and clicks carry the view from the last successful render. Every
 * event is reported through the TaAdLoader singleton with type "11", flagged when the wrap is
 * close-enabled. Pause, resume and destroy forward to the ad when it is present.
 */
package com.to.adsdk.char_.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.nativead.TANativeAd;
import com.galnonix.api.nativead.TANativeAdEventListener;
import com.galnonix.api.nativead.TANativeAdRender;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.TaAdLoader;
import com.to.base.common.Logger;
import com.to.tosdk.SdkConfig3;
import continue_.strictfp_.ad.AdErrorInfo;

/**
 * Native wrap over a TANativeAd. Here isValid reports readiness, and renderView only shows an ad
 * that is ready.
 */
public class TANativeAdWrap extends NativeAdWrapBase {
    public static final String TAG = "TANativeAdWrap";

    private TANativeAd nativeAd;
    /**
     * Set only in onRenderSuccess, so a click that arrives before any successful render passes
     * null.
     */
    private View renderedView;

    public TANativeAdWrap(TANativeAd adData, AdSlot2 slot) {
        super(slot);
        this.nativeAd = adData;
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public boolean isValid() {
        if (nativeAd != null) {
            return nativeAd.isAdReady();
        }
        return false;
    }

    @Override
    public void onPause() {
        if (nativeAd != null) {
            nativeAd.pause();
        }
    }

    @Override
    public void onResume() {
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

    @Override
    public void renderView(final Context context, final NativeAdListener listener) {
        Logger.debug("ToSdk", "TANativeAdWrap", "renderView", ad);

        if (isValid()) {
            nativeAd.setAdEventListener(new TANativeAdEventListener() {

                @Override
                public TANativeAdRender getCustomRender(TAAdInfo taAdInfo) {
                    // A new TaNativeRenderer is built for each render request from the slot and
                    // the ad info the SDK supplies.
                    return new TaNativeRenderer(ad, taAdInfo);
                }

                @Override
                public void onAdClick(TAAdInfo info) {
                    reportEvent("9000000042", info);
                    if (listener != null) {
                        listener.onAdClick(renderedView);
                    }

                }

                @Override
                public void onAdClosed(TAAdInfo info) {
                    reportEvent("9000000043", info);
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }

                @Override
                public void onAdShow(TAAdInfo info) {
                    reportEvent("9000000041", info);
                }

                @Override
                public void onRenderFail(TAAdInfo taAdInfo, TAAdError taAdError) {
                    if (listener != null) {
                        listener.onRenderFail(new AdErrorInfo(taAdError));
                    }

                }

                @Override
                public void onRenderSuccess(View view, TAAdInfo taAdInfo) {
                    renderedView = view;
                    if (listener != null) {
                        listener.onRenderSuccess(renderedView, renderIndex);
                    }
                }
            });

            // The cast requires an Activity context; any other context throws a ClassCastException
            // before anything is shown.
            nativeAd.show((Activity) context);
        } else {
            Logger.error("ToSdk", "TANativeAdWrap", "renderAdView error");
            if (listener != null) {
                // Uses the same fixed values as the GDT express wrap's render failure.
                listener.onRenderFail(new AdErrorInfo(1, String.valueOf(-9991), "ad render error"));
            }
        }
    }

    private void reportEvent(String eventName, TAAdInfo info) {
        // The flag stays null unless close is enabled; a wrap marked with setCloseEnabled(true)
        // passes "2" through setSecret with every event.
        String flag = null;
        if (this.isCloseEnabled()) {
            flag = "2";
        }

        // The report is built from the event name, type "11", this slot and the ad info, then
        // delivered separately through deliverResult.
        SdkConfig3 config = TaAdLoader.getInstance().buildReport(eventName, "11", ad, info)
                .setSecret(flag)
                .build();
        TaAdLoader.getInstance().deliverResult(config);
    }

}
