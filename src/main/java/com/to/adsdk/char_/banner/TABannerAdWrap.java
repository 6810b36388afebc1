/*
 * Wraps a TA banner ad that is supplied after construction. showAd does nothing until the ad is
 * set and reports ready; it then registers an event listener and shows the ad on the context,
 * which must be an Activity. Show, click and close events go to the BannerAdHost listener and are
 * reported through the TaAdLoader singleton with type "12". A successful render hands the view to
 * the caller's OnRenderListener. destroy2 releases nothing.
 */
package com.to.adsdk.char_.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.banner.TABannerAd;
import com.galnonix.api.banner.TABannerAdEventListener;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.TaAdLoader;
import continue_.strictfp_.ad.AdReportInfo;

/**
 * Banner wrap over a TABannerAd. The ad is supplied through setBannerAd, and isValid stays false
 * until then.
 */
public class TABannerAdWrap extends BannerAdWrap<View> {

    private TABannerAd bannerAd;

    public TABannerAdWrap(Context context, AdSlot2 adSlot) {
        super(context, adSlot);
    }

    @Override
    public void destroy2() {

    }

    /**
     * Here isValid reports whether the TA ad is ready. It is false while no bannerAd is set.
     */
    @Override
    public boolean isValid() {
        if (bannerAd != null) {
            return bannerAd.isAdReady();
        }
        return false;
    }

    public TABannerAd getBannerAd() {
        return bannerAd;
    }

    @Override
    public void showAd(OnRenderListener listener) {
        if (!isValid()) {
            return;
        }

        // A new event listener is registered on every showAd call, so the latest caller's
        // OnRenderListener receives render results, while the host listener field is read each
        // time an event fires.
        bannerAd.setAdEventListener(new TABannerAdEventListener() {
            @Override
            public void onAdClick(TAAdInfo taAdInfo) {
                if (TABannerAdWrap.this.listener != null) {
                    TABannerAdWrap.this.listener.onBannerClick(buildAdInfo(taAdInfo));
                }
                reportEvent("9000000042", taAdInfo);
            }

            @Override
            public void onAdClosed(TAAdInfo taAdInfo) {
                if (TABannerAdWrap.this.listener != null) {
                    TABannerAdWrap.this.listener.onBannerClosed(TABannerAdWrap.this.buildAdInfo(taAdInfo));
                }
                reportEvent("9000000043", taAdInfo);
            }

            @Override
            public void onAdShow(TAAdInfo taAdInfo) {
                if (TABannerAdWrap.this.listener != null) {
                    TABannerAdWrap.this.listener.onBannerShow(TABannerAdWrap.this.buildAdInfo(taAdInfo));
                }
                reportEvent("9000000041", taAdInfo);

            }

            // Render failures are ignored, so the caller gets no render callback at all in that
            // case.
            @Override
            public void onRenderFail(TAAdInfo taAdInfo, TAAdError taAdError) {

            }

            @Override
            public void onRenderSuccess(View view, TAAdInfo taAdInfo) {
                // Here listener is the OnRenderListener parameter of showAd, which shadows the
                // BannerAdHost field; the other callbacks write TABannerAdWrap.this.listener to
                // reach the field.
                if (listener != null) {
                    listener.onRender(view);
                }
            }
        });
        // The cast requires the context given to the constructor to be an Activity.
        bannerAd.show((Activity) context);
    }


    public void setBannerAd(TABannerAd ad) {
        bannerAd = ad;
    }

    private AdReportInfo buildAdInfo(TAAdInfo taAdInfo) {
        return TaAdLoader.getInstance().buildLoadEvent(ad, taAdInfo);
    }

    public void reportEvent(String eventName, TAAdInfo info) {
        TaAdLoader.getInstance().reportLoadSuccess(eventName, "12", ad, info);
    }

}
