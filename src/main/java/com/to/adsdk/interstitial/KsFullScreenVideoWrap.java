/*
 * Adapts a loaded full-screen video ad to the interstitial contract. Instead of storing the
 * caller's listener, show registers a fresh interaction listener that captures it, then displays
 * the ad with null settings. With a null ad, show does nothing and reports nothing.
 */
package com.to.adsdk.interstitial;

import android.app.Activity;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.KsAdLoader;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.interstitial.InterstitialListener;

public class KsFullScreenVideoWrap extends AdWrap {

    private KsFullScreenVideoAd ad3;


    public KsFullScreenVideoWrap(KsFullScreenVideoAd ad3, AdSlot2 ad) {
        super(ad);
        this.ad3 = ad3;
    }

    public AdReportInfo buildAdData() {
        return KsAdLoader.getInstance().buildLoadEvent(ad);
    }

    @Override
    public boolean isValid() {
        // Validity is the network's own enable flag, so a null or disabled ad makes the wrapper
        // invalid.
        return ad3 != null && ad3.isAdEnable();
    }

    public KsFullScreenVideoAd getAd() {
        return ad3;
    }

    @Override
    public void show(Activity activity, InterstitialListener listener) {
        if (ad3 != null) {
            ad3.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (listener != null) listener.onClicked(buildAdData());
                    trackEvent("9000000042");
                }

                @Override
                public void onPageDismiss() {
                    // Page dismissal counts as close and is tracked before the listener hears of
                    // it.
                    trackEvent("9000000043");
                    if (listener != null) listener.onClose(buildAdData());
                }

                @Override
                public void onVideoPlayError(int errorCode, int extraCode) {
                    if (listener != null) listener.onVideoError(buildAdData(), new AdErrorInfo(3, String.valueOf(errorCode), String.valueOf(extraCode)));
                }

                @Override
                public void onVideoPlayEnd() {
                    if (listener != null) listener.onVideoEnd(buildAdData());
                }

                // Video start doubles as the show signal: one report object goes to both onShow
                // and onVideoStart, then a tracking event follows.
                @Override
                public void onVideoPlayStart() {
                    if (listener != null) {
                        AdReportInfo info = buildAdData();
                        listener.onShow(info);
                        listener.onVideoStart(info);
                    }
                    trackEvent("9000000041");
                }

                @Override
                public void onSkippedVideo() {
                }
            });
            ad3.showFullScreenVideoAd(activity, null);
        }
    }

    private void trackEvent(String event) {
        KsAdLoader.getInstance().reportLoadSuccess(event, "13", ad);
    }
}
