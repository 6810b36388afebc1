/*
 * Adapts an ATBannerView to the banner wrap contract. The load, show, click, close and failure
 * handlers receive an AdReportInfo and an ATAdInfo from their caller. Each handler forwards to the
 * BannerAdHost listener and reports an event through the AnyThinkAdLoader singleton, and the show,
 * click and close handlers also notify the AdEventCallback. Readiness comes from the view's own
 * status, not from the base class's one-hour age check. destroy2 frees the view first and tells
 * the host about the removal one second later.
 */
package com.to.adsdk.char_.banner;

import android.content.Context;
import android.os.Handler;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.to.adsdk.AdEventReporter;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.AnyThinkAdLoader;
import com.to.base.common.Logger;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

public class ATBannerAdWrap extends BannerAdWrap<ATBannerView> {

    private static final String TAG = "ATBannerAdWrap";

    public ATBannerAdWrap(Context context, ATBannerView view, AdSlot2 adSlot) {
        super(context, adSlot);
        adView = view;
    }

    @Override
    public void destroy2() {
        if (adView != null) {
            adView.destroy();
        }

        if (listener != null) {
            // 广告相关的资源已经被清除了
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("ToSdk", "ATBannerAdWrap", "onBannerRemoved", getAdId());
                    listener.onBannerRemoved(buildAdInfo(null));
                }
            }, 1000);
        }
    }

    /**
     * Here isValid reports the view's readiness. It is false with no view or no status info.
     */
    @Override
    public boolean isValid() {
        if (adView != null) {
            ATAdStatusInfo statusInfo = adView.checkAdStatus();
            if (statusInfo != null) {
                return statusInfo.isReady();
            }
        }
        return false;
    }

    @Override
    public void showAd(OnRenderListener listener) {
        if (adView != null) {
            // Hands over the view held since construction; with no view, the render listener is
            // never called.
            listener.onRender(adView);
        }
    }

    public void onAdShow(AdReportInfo info, ATAdInfo ati) {
        // 广告曝光
        reportEvent("9000000041", ati);

        if (listener != null) {
            listener.onBannerShow(info);
        }

        notifyAdShow(info);
    }

    public void onAdClick(AdReportInfo info, ATAdInfo ati) {
        reportEvent("9000000042", ati);

        // 广告点击
        if (listener != null) {
            listener.onBannerClick(info);
        }

        notifyAdClick(info);
    }

    public void onAdLoaded(AdReportInfo info, ATAdInfo ati) {
        if (listener != null) {
            listener.onBannerRefresh(info);
        }
        // Stores a freshly generated trace id through setUserAgent before the reports below, and
        // that id stays on the slot for later events.
        ad.setUserAgent(AdEventReporter.generateTraceId());
        reportEvent("9000000038", null);
        reportEvent("9000000039", ati);
        reportEvent("9000000041", ati);
    }

    public void onAdLoadFailed(AdError error, AdReportInfo info) {
        if (listener != null) {
            listener.onBannerRenderFail(new AdErrorInfo(error), info);
        }
        //记录广告加载失败时上报事件
        String oldTraceId = ad.getUserAgent();
        ad.setUserAgent(AdEventReporter.generateTraceId());
        reportEvent("9000000038", null);
        AnyThinkAdLoader.getInstance().reportLoadError("12", ad, error);
        ad.setUserAgent(oldTraceId);
    }

    public void onAdError(AdError error, AdReportInfo info) {
        if (listener != null) {
            listener.onBannerError(new AdErrorInfo(error), info);
        }
    }

    public void onAdClosed(AdReportInfo info, ATAdInfo ati) {
        reportEvent("9000000043", ati);
        if (listener != null) {
            listener.onBannerClosed(info);
        }
        notifyAdClosed();
    }

    /**
     * Both helpers pass the current slot to the AnyThinkAdLoader singleton; reportEvent tags every
     * event with the fixed type "12".
     */
    private AdReportInfo buildAdInfo(ATAdInfo ati) {
        return AnyThinkAdLoader.getInstance().buildLoadEvent(ad, ati);
    }

    public void reportEvent(String eventName, ATAdInfo info) {
        AnyThinkAdLoader.getInstance().reportLoadSuccess(eventName, "12", ad, info);
    }
}
