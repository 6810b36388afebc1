/*
 * Wraps a TTNativeExpressAd for draw-video placement. renderView stores the listener, registers
 * the express interaction and download listeners, then calls render. The outcome arrives later
 * through onRenderSuccess or onRenderFail, which forward to the stored listener. Shows and clicks
 * are reported through TtAdLoader with the fixed tag "15".
 */
package com.to.adsdk.char_.draw;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.download.TtDownloadListener;
import com.to.adsdk.loader.TtAdLoader;
import com.to.base.common.Logger;

import continue_.strictfp_.ad.AdErrorInfo;

public class TtDrawAdWrap extends DrawAdWrap {

    private static final String TAG = "TTDrawVideoAdWrap";
    private TTNativeExpressAd expressAd;
    /**
     * The callbacks read this field through TtDrawAdWrap.this, not the method parameter. A later
     * renderView call therefore redirects events from every registration to the newest listener.
     */
    private DrawAdListener listener;

    public TtDrawAdWrap(TTNativeExpressAd ad, AdSlot2 adSlot) {
        super(adSlot);
        expressAd = ad;
    }

    @Override
    public boolean isValid() {
        return expressAd != null;
    }

    @Override
    public void renderView(Context context, DrawAdListener listener) {
        Logger.info("ToSdk", TAG, "renderView", getPackageName(), getAdId());
        if (expressAd == null) {
            if (listener != null) {
                listener.onRenderFail(new AdErrorInfo(1, "ad is empty", "ad is empty"));
            }
            return;
        }
        this.listener = listener;
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                Logger.info("ToSdk", TAG, "setExpressInteractionListener onAdClicked", getPackageName(), getAdId());
                reportEvent("9000000042");
                if (TtDrawAdWrap.this.listener != null) {
                    TtDrawAdWrap.this.listener.onAdClicked(view);
                }
            }

            @Override
            public void onAdShow(View view, int i) {
                Logger.info("ToSdk", TAG, "setExpressInteractionListener onAdShow", getPackageName(), getAdId());
                reportEvent("9000000041");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Logger.error("ToSdk", TAG, "setExpressInteractionListener onRenderFail", getPackageName(), getAdId());
                if (TtDrawAdWrap.this.listener != null) {
                    // The SDK's int code becomes the code string and its message the detail, with
                    // type 3.
                    TtDrawAdWrap.this.listener.onRenderFail(new AdErrorInfo(3, String.valueOf(i), s));
                }
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // The rendered width and height are only logged, and the SDK's view is passed on
                // as is.
                Logger.info("ToSdk", TAG, "setExpressInteractionListener onRenderSuccess", v, v1, getPackageName(), getAdId());
                if (TtDrawAdWrap.this.listener != null) {
                    TtDrawAdWrap.this.listener.onRenderSuccess(view);
                }
            }
        });
        // Downloads started from the ad are tracked against the inherited ad.
        expressAd.setDownloadListener(new TtDownloadListener(ad));
        // Render is called last, after both listeners are set, so its success or failure callback
        // is not missed.
        expressAd.render();
    }

    private void reportEvent(String event) {
        TtAdLoader.getInstance().reportEvent(event, "15", ad);
    }
}
