/*
 * Adapts a full-screen video ad whose interaction and download listeners are bound once, in the
 * constructor. Those callbacks read the listener field that show sets before displaying, so events
 * always go to whichever listener is current, and to none before the first show. Validity only
 * checks that the ad is non-null.
 */
package com.to.adsdk.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.download.TtDownloadListener;
import com.to.adsdk.loader.TtAdLoader;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.interstitial.InterstitialListener;

public class TtFullScreenVideoWrap extends AdWrap {
    private InterstitialListener listener;
    private TTFullScreenVideoAd ad2;

    public TtFullScreenVideoWrap(AdSlot2 ad, TTFullScreenVideoAd ttFullScreenVideoAd) {
        super(ad);
        ad2 = ttFullScreenVideoAd;
        bindListeners(ttFullScreenVideoAd);

    }

    public AdReportInfo buildAdData() {
        return TtAdLoader.createAdInfo(ad);
    }

    @Override
    public boolean isValid() {
        return ad2 != null;
    }

    public TTFullScreenVideoAd getAd() {
        return ad2;
    }

    @Override
    public void show(Activity context, InterstitialListener listener) {
        // Stored before displaying so the callbacks bound in the constructor can reach it; with a
        // null ad nothing is shown and no callback fires.
        this.listener = listener;
        if (ad2 != null) {
            ad2.showFullScreenVideoAd(context);
        }
    }

    /**
     * Only the video bar click is forwarded as a click, and skips are ignored.
     */
    private void bindListeners(TTFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {

                if (listener != null) listener.onShow(buildAdData());
                trackEvent("9000000041");
            }

            @Override
            public void onAdVideoBarClick() {
                if (listener != null) listener.onClicked(buildAdData());
                trackEvent("9000000042");
            }

            @Override
            public void onAdClose() {
                trackEvent("9000000043");
                if (listener != null) listener.onClose(buildAdData());
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) listener.onVideoEnd(buildAdData());
            }

            @Override
            public void onSkippedVideo() {

            }
        });
        // The download listener is built from the slot field, not from the network ad parameter of
        // the same name.
        ad.setDownloadListener(new TtDownloadListener(this.ad));
    }

    private void trackEvent(String event) {
        TtAdLoader.getInstance().reportEvent(event, "13", ad);
    }


}
