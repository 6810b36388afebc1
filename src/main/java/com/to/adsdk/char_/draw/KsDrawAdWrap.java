/*
 * Wraps a KsDrawAd for draw-video placement. renderView binds an interaction listener, gets the
 * view from the SDK immediately and reports success synchronously. It keeps the listener and view
 * in fields so that later click callbacks can hand that view back. Shows and clicks are reported
 * through AdEventReporter, and the other playback events are only logged.
 */
package com.to.adsdk.char_.draw;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.KsDrawAd;
import com.to.adsdk.AdEventReporter;
import com.to.adsdk.AdSlot2;
import com.to.base.common.Logger;
import com.to.tosdk.SdkConfig3;

import continue_.strictfp_.ad.AdErrorInfo;

public class KsDrawAdWrap extends DrawAdWrap {

    private static final String TAG = "KSDrawVideoAdWrap";
    private KsDrawAd drawAd;
    /**
     * Set by renderView and read by the interaction callbacks. A later renderView call replaces it
     * for events from earlier bindings too.
     */
    private DrawAdListener listener;
    /**
     * The view returned by the SDK. It is passed to onAdClicked in place of any view from the SDK
     * callback.
     */
    private View drawView;

    public KsDrawAdWrap(KsDrawAd ad, AdSlot2 adSlot) {
        super(adSlot);
        drawAd = ad;
    }

    @Override
    public boolean isValid() {
        return drawAd != null;
    }

    @Override
    public void renderView(Context context, DrawAdListener listener) {
        Logger.info("ToSdk", TAG, "renderView", getPackageName(), getAdId());
        if (drawAd == null) {
            if (listener != null) {
                // The same text is used as both code and message, with type 1.
                listener.onRenderFail(new AdErrorInfo(1, "ad is empty", "ad is empty"));
            }
            return;
        }
        // The listener is stored and bound before the view is created, so callbacks raised by
        // getDrawView already see them.
        this.listener = listener;
        bindListener(drawAd);
        drawView = drawAd.getDrawView(context);
        if (listener != null) {
            // Success is reported right away because getDrawView returns the view directly, unlike
            // the asynchronous render in TtDrawAdWrap.
            listener.onRenderSuccess(drawView);
        }
    }

    private void bindListener(KsDrawAd ad) {
        ad.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.info("ToSdk", TAG, "onAdClicked", getPackageName(), getAdId());
                reportEvent("9000000042");
                if (listener != null) {
                    listener.onAdClicked(drawView);
                }
            }

            @Override
            public void onAdShow() {
                Logger.info("ToSdk", TAG, "onAdShow", getPackageName(), getAdId());
                // A show is reported but not forwarded, since DrawAdListener has no show callback.
                reportEvent("9000000041");

            }

            @Override
            public void onVideoPlayEnd() {
                // This and the remaining playback callbacks only log and trigger no report or
                // listener call.
                Logger.info("ToSdk", TAG, "onVideoPlayEnd", getPackageName(), getAdId());

            }

            @Override
            public void onVideoPlayError() {
                Logger.info("ToSdk", TAG, "onVideoPlayError", getPackageName(), getAdId());

            }

            @Override
            public void onVideoPlayPause() {
                Logger.info("ToSdk", TAG, "onVideoPlayPause", getPackageName(), getAdId());

            }

            @Override
            public void onVideoPlayResume() {
                Logger.info("ToSdk", TAG, "onVideoPlayResume", getPackageName(), getAdId());

            }

            @Override
            public void onVideoPlayStart() {
                Logger.info("ToSdk", TAG, "onVideoPlayStart", getPackageName(), getAdId());

            }
        });
    }

    private void reportEvent(String event) {
        // Fills the report from the inherited slot getters with the fixed values "15" and "28",
        // and the ad id as the ad unit.
        AdEventReporter.reportAdEvent(new SdkConfig3.SdkConfigBuilder()
                .setSlotId(getImageUrl()).setScene(event).setPkgName("15")
                .setPosId("28").setAdUnitId(getAdId()).setRegion(getPackageName())
                .setAppId(getTitle()).setSourceTag(getDescription()).setToken(getButtonText()).build());
    }

}
