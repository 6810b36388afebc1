/*
 * Adapts a TAInterstitialAd, supplied after construction through setAd, to the interstitial
 * contract. isValid and show both require the ad to be set and ready. If it is, show registers an
 * event listener that captures the caller's listener and displays the ad; if not, it reports a
 * not-ready error at once. Each event builds its report from the slot plus the network's TAAdInfo
 * through the loader singleton, and show, click and close also send tracking events.
 */
package com.to.adsdk.interstitial;

import android.app.Activity;

import com.galnonix.api.TAAdInfo;
import com.galnonix.api.interstitial.TAInterstitialAd;
import com.galnonix.api.interstitial.TAInterstitialAdEventListener;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.TaAdLoader;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.interstitial.InterstitialListener;

public class TaInterstitialWrap extends AdWrap {
    private TAInterstitialAd ad4;

    /**
     * The ad is left unset; until setAd is called the wrapper is invalid and show only reports the
     * not-ready error.
     */
    public TaInterstitialWrap(AdSlot2 ad) {
        super(ad);
    }

    public TAInterstitialAd getAd() {
        return ad4;
    }

    @Override
    public boolean isValid() {
        return ad4 != null && ad4.isAdReady();
    }

    public void setAd(TAInterstitialAd ad) {
        this.ad4 = ad;
    }


    @Override
    public void show(Activity activity, InterstitialListener listener) {
        if (ad4 != null && ad4.isAdReady()) {
            ad4.setAdEventListener(new TAInterstitialAdEventListener() {
                @Override
                public void onAdShow(TAAdInfo taAdInfo) {
                    if (listener != null) {
                        // Show and video start fire together here, each with its own report built
                        // from the same info.
                        listener.onShow(buildAdData(taAdInfo));
                        listener.onVideoStart(buildAdData(taAdInfo));
                    }
                    trackEvent("9000000041", taAdInfo);
                }

                @Override
                public void onAdClick(TAAdInfo taAdInfo) {
                    if (listener != null) listener.onClicked(buildAdData(taAdInfo));
                    trackEvent("9000000042", taAdInfo);
                }

                @Override
                public void onAdClosed(TAAdInfo taAdInfo) {
                    trackEvent("9000000043", taAdInfo);
                    if (listener != null) listener.onClose(buildAdData(taAdInfo));
                }

                @Override
                public void onVideoPlayEnd(TAAdInfo taAdInfo) {
                    if (listener != null) {
                        listener.onVideoEnd(buildAdData(taAdInfo));
                    }
                }
            });
            ad4.show(activity);

        } else {
            // With no network info available, the report is built from the slot with null info.
            if (listener != null)
                listener.onVideoError(buildAdData(null), new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"));
        }
    }

    private AdReportInfo buildAdData(TAAdInfo info) {
        return TaAdLoader.getInstance().buildLoadEvent(ad, info);
    }

    public void trackEvent(String event, TAAdInfo info) {
        com.to.adsdk.loader.TaAdLoader.getInstance().reportLoadSuccess(event, "13", ad, info);
    }
}
