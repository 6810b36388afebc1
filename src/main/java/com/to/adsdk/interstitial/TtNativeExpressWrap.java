/*
 * Adapts an express interaction ad: the constructor binds interaction and download listeners and
 * then starts rendering at once, so rendering begins before show is called. show stores the
 * caller's listener, which the bound callbacks read later, and displays the ad as an interaction
 * express ad. Only show and click reach the listener and tracking, and no close is forwarded.
 */
package com.to.adsdk.interstitial;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.download.TtDownloadListener;
import com.to.adsdk.loader.TtAdLoader;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.interstitial.InterstitialListener;

public class TtNativeExpressWrap extends AdWrap {
    private InterstitialListener listener;

    private TTNativeExpressAd ad5;

    public TtNativeExpressWrap(AdSlot2 ad, TTNativeExpressAd ad5) {
        super(ad);
        this.ad5 = ad5;
        bindListeners(ad5);
        this.ad5.render();
    }

    public AdReportInfo buildAdData() {
        return TtAdLoader.createAdInfo(ad);
    }

    @Override
    public boolean isValid() {
        return ad5 != null;
    }

    @Override
    public void show(Activity activity, InterstitialListener listener) {
        this.listener = listener;
        if (ad5 != null) {
            ad5.showInteractionExpressAd(activity);
        }
    }

    private void bindListeners(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                if (listener != null) listener.onClicked(buildAdData());
                trackEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int i) {
                if (listener != null) listener.onShow(buildAdData());
                trackEvent("9000000041");
            }

            // Both render callbacks are empty, and isValid checks only for a non-null ad, so
            // validity does not reflect the render outcome.
            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {

            }
        });
        ad.setDownloadListener(new TtDownloadListener(this.ad));
    }

    private void trackEvent(String event) {
        TtAdLoader.getInstance().reportEvent(event, "13", ad);
    }
}
