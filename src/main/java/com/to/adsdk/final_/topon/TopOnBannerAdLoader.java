/*
 * Loads an AnyThink banner into an ATBannerView sized from the request and routes its events.
 * bindListener sets one ATBannerListener on the view: the first load and its failure go to the
 * AdLoadListener when there is one, while clicks, shows, closes and auto-refresh results go to the
 * ATBannerAdWrap. loadAd creates the view and wrap, configures and binds them, then starts the
 * load; onCacheHit rebinds a cached wrap with no load listener. Report info comes from the event's
 * ATAdInfo where the SDK provides one, and from createCallback() otherwise.
 */
package com.to.adsdk.final_.topon;

import android.content.Context;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.char_.banner.ATBannerAdWrap;
import com.to.adsdk.download.AtDownloadListener;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.base.common.Logger;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

public class TopOnBannerAdLoader extends TopOnAdLoader<ATBannerAdWrap> {
    private static final String TAG = "ToATBannerAdLoader";


    /**
     * Set on each loadAd call and replaced by the next one; the wrap handed to the listener holds
     * the same view.
     */
    private ATBannerView bannerView;
    private ATBannerAdWrap bannerWrapper;

    public TopOnBannerAdLoader(Context context, AdSlot2 adRequest, AdLoadListener<ATBannerAdWrap> adLoadListener) {
        super(context, adRequest, adLoadListener);
    }

    /**
     * A cached wrap gets a new listener with a null load listener, so load and failure callbacks
     * are dropped while show, click, close and refresh events still reach the wrap.
     */
    @Override
    protected void onCacheHit(ATBannerAdWrap adWrap) {
        Logger.d("ToSdk", TAG, "onAdLoadedFromCache", getSlotName());
        bindListener(adWrap, null);
    }

    @Override
    protected void loadAd(AdLoadListener listener) {

        bannerView = new ATBannerView(context);
        bannerWrapper = new ATBannerAdWrap(this.context, bannerView, adRequest);

        // The view is sized and given its placement before the listener is attached and before
        // loadAd(), so the request uses this slot and size.
        configureView(bannerView);
        bindListener(bannerWrapper, listener);
        bannerView.loadAd();

        // Here listener may be null; then the request is not reported.
        if (listener != null)
            listener.onAdRequest(createCallback());
    }

    @Override
    protected void delegateLoad(Context context, AdSlot2 adSlot2, AdLoadListener listener) {
        AdManager.getInstance().requestAd(context, adSlot2, listener);
    }


    private void configureView(ATBannerView bannerView) {
        // getAdType() is the height and getPriority() the width. Zero or negative height becomes
        // WRAP_CONTENT; for example getAdType() 0 with getPriority() 720 gives 720 by
        // WRAP_CONTENT.
        int adHeight = adRequest.getAdType();
        if (adHeight <= 0) {
            adHeight = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度自适应
        }

        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(adRequest.getPriority(), adHeight);
        bannerView.setLayoutParams(layoutParams);

        bannerView.setPlacementId(getSlotName());
    }


    private void bindListener(final ATBannerAdWrap adWrap, final AdLoadListener listener) {
        // Nothing is bound for a null wrap.
        if (adWrap == null) {
            return;
        }
        final ATBannerView banner = adWrap.getAdView();
        banner.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                Logger.d("ToSdk", TAG, "onBannerLoaded", getSlotName());
                // Report info is taken from the top ad the view reports as loaded, before the
                // listener is cleared.
                final AdReportInfo reportInfo = createCallbackFor(banner.checkAdStatus().getATTopAdInfo());
                // When preloading, the listener is removed after the first load, so later view
                // events reach neither this wrap nor the load listener until onCacheHit binds a
                // new one.
                if (isPreload()) {
                    banner.setBannerAdListener(null); // 设置监听对象为null
                }
                if (listener != null) {
                    listener.onAdLoaded(adWrap, reportInfo, false);
                }
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Logger.d("ToSdk", TAG, "onBannerFailed", getSlotName(), adError.printStackTrace());
                if (listener != null) {
                    listener.onAdError(new AdErrorInfo(adError), createCallback());
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                Logger.d("ToSdk", TAG, "onBannerClicked", getSlotName());
                final AdReportInfo reportInfo = createCallbackFor(entity);
                adWrap.onAdClick(reportInfo, entity);
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                Logger.d("ToSdk", TAG, "onBannerShow", getSlotName());
                final AdReportInfo reportInfo = createCallbackFor(entity);
                adWrap.onAdShow(reportInfo, entity);
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                Logger.d("ToSdk", TAG, "onBannerClose", getSlotName());
                final AdReportInfo reportInfo = createCallbackFor(entity);
                adWrap.onAdClosed(reportInfo, entity);
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                Logger.d("ToSdk", TAG, "onBannerAutoRefreshed", getSlotName(), banner.getWidth(),banner.getHeight());
                final AdReportInfo reportInfo = createCallbackFor(entity);
                // An auto-refresh is reported to the wrap as a new load, not to the
                // AdLoadListener, which hears only about the first load.
                adWrap.onAdLoaded(reportInfo, entity);
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Logger.d("ToSdk", TAG, "onBannerAutoRefreshFail", getSlotName(), adError.printStackTrace());
                // Refresh failures likewise stay with the wrap and carry report info without ad
                // details.
                adWrap.onAdLoadFailed(adError, createCallback());
            }
        });
        // A new download listener for adRequest is set on every bind.
        banner.setAdDownloadListener(new AtDownloadListener(adRequest));
    }

}
