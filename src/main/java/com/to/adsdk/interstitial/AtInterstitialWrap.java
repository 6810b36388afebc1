/*
 * Adapts a preloaded ATInterstitial to the interstitial wrapper contract. show stores the caller's
 * listener and displays the ad only when it reports ready; otherwise it reports a not-ready error
 * at once. The public on* methods take the network's ATAdInfo, turn it into a report through the
 * loader singleton and forward it to the stored listener, and the show, click and close paths also
 * send a tracking event.
 */
package com.to.adsdk.interstitial;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.AnyThinkAdLoader;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.interstitial.InterstitialListener;

public class AtInterstitialWrap extends AdWrap {
    private InterstitialListener listener;

    private ATInterstitial ad7;

    public AtInterstitialWrap(ATInterstitial interstitial, AdSlot2 ad) {
        super(ad);
        this.ad7 = interstitial;

    }

    private AdReportInfo buildAdData(ATAdInfo info) {
        return AnyThinkAdLoader.getInstance().buildLoadEvent(ad, info);
    }

    public ATInterstitial getAd() {
        return ad7;
    }

    public void onVideoEnd(ATAdInfo info) {
        if (listener != null) listener.onVideoEnd(buildAdData(info));
    }

    public void onVideoStart(ATAdInfo info) {
        if (listener != null) listener.onVideoStart(buildAdData(info));
    }

    public void onAdClick(ATAdInfo info) {
        if (listener != null) listener.onClicked(buildAdData(info));
        trackEvent("9000000042", info);

    }

    public void onAdShow2(ATAdInfo info) {
        AdReportInfo info2 = buildAdData(info);
        if (listener != null) listener.onShow(info2);
        trackEvent("9000000041", info);
    }

    /**
     * Tracking runs before the listener is notified here, the reverse of the show and click paths.
     */
    public void onAdClose(ATAdInfo info) {
        trackEvent("9000000043", info);
        if (listener != null) listener.onClose(buildAdData(info));
    }

    /**
     * An error carries no ATAdInfo, so the report is built from the slot with null info.
     */
    public void onAdError(AdError error) {
        if (listener != null) {
            listener.onVideoError(buildAdData(null), new AdErrorInfo(error));
        }
    }

    @Override
    public boolean isValid() {
        return ad7 != null && ad7.isAdReady();
    }

    @Override
    public void show(Activity activity, InterstitialListener listener) {
        // The listener is stored before the readiness check so later on* calls reach it; before
        // any show call, every on* method drops its notification.
        this.listener = listener;
        if (ad7 != null && ad7.isAdReady()) {
            ad7.show(activity);
        } else {
            if (this.listener != null)
                this.listener.onVideoError(buildAdData(null), new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"));
        }
    }

    public void trackEvent(String event, ATAdInfo info) {
        com.to.adsdk.loader.AnyThinkAdLoader.getInstance().reportLoadSuccess(event, "13", ad, info);
    }
}
