/*
 * Wraps a loaded Toutiao splash ad, forwards its interaction events to a SplashCallback, and shows
 * it by putting the SDK's splash view into a container. Clicks and shows are also sent to
 * TtAdLoader as event reports, while skip and time-over both become onAdClose.
 */
package com.to.adsdk.ad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.callback.SplashCallback;
import com.to.adsdk.download.TtDownloadListener;
import com.to.adsdk.loader.TtAdLoader;
import com.to.base.common.Logger;

import com.to.adsdk.loader.BaseAdLoader;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

public class ToutiaoSplashAdWrap extends SplashAdWrap<TTSplashAd> {
    public static final String TAG = "TTSplashAdWrap";
    private TTSplashAd splashAd;
    private SplashCallback callback;

    /**
     * Binds no interaction or download listener, so a wrap built this way forwards no events.
     */
    public ToutiaoSplashAdWrap(AdSlot2 ad, TTSplashAd splashAd) {
        super(ad);
        this.splashAd = splashAd;
    }

    @Override
    public boolean isValid() {
        return splashAd != null;
    }

    @Override
    public TTSplashAd getAd() {
        return splashAd;
    }

    public ToutiaoSplashAdWrap(AdSlot2 ad, TTSplashAd ttFeedAd, SplashCallback callback) {
        super(ad);
        this.splashAd = ttFeedAd;
        this.callback = callback;
        // Listeners are bound immediately, so the ad must be non-null here or a
        // NullPointerException is thrown.
        bindInteractionListener();
    }

    private void bindInteractionListener() {
        splashAd.setDownloadListener(new TtDownloadListener(ad));
        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                Logger.i("ToSdk", TAG, "loadSplashAd onAdClicked", i);
                if (callback != null) {
                    callback.onAdClick(buildReport());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int i) {
                Logger.i("ToSdk", TAG, "loadSplashAd onAdShow", i);
                if (callback != null) {
                    callback.onAdShow(buildReport());
                }
                reportEvent("9000000041");
            }

            @Override
            public void onAdSkip() {
                Logger.i("ToSdk", TAG,"loadSplashAd onAdSkip");
                if (callback != null) {
                    callback.onAdClose(buildReport());
                }
            }

            // Skip and natural time-over both call onAdClose, and neither sends an event report.
            @Override
            public void onAdTimeOver() {
                Logger.i("ToSdk", TAG,"loadSplashAd onAdTimeOver");
                if (callback != null) {
                    callback.onAdClose(buildReport());
                }
            }
        });
    }

    private void reportEvent(String event) {
        TtAdLoader.getInstance().reportEvent(event, "10", ad);
    }

    /**
     * Each call builds a new report from the slot through the static TtAdLoader.createAdInfo.
     */
    private AdReportInfo buildReport() {
        return TtAdLoader.createAdInfo(ad);
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // Errors are collected first and sent once. An invalid ad gives the "ad not ready" error,
        // and a valid ad with no splash view or no container gives the view-null error.
        View splashView = null;
        AdErrorInfo adErrorInfo = null;
        if (!isValid()) {
            adErrorInfo = new AdErrorInfo(1, String.valueOf(-9992), "ad not ready");
        } else {
            splashView = splashAd.getSplashView();
            if (splashView == null || container == null) {
                adErrorInfo = new AdErrorInfo(1, String.valueOf(BaseAdLoader.ERROR_CODE_AD_VIEW_NULL), BaseAdLoader.AD_VIEW_NULL_MSG);
            }
        }
        if (adErrorInfo != null) {
            if (callback != null) {
                callback.onAdError(adErrorInfo, buildReport());
            }
            return;
        }
        // Existing children are removed first so the container holds only the splash view.
        container.removeAllViews();
        container.addView(splashView);
    }
}
