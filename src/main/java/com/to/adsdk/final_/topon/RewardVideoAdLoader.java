/*
 * Loads AnyThink rewarded video ads for a slot by wrapping each ATRewardVideoAd in a
 * TopOnRewardVideoAdWrap and wiring its events. A fresh load builds the ad, binds listeners,
 * attaches the user id and trace data as local extras, starts the request, and at once tells the
 * load listener a request was made. The ad's listener later reports loaded or failed to that load
 * listener. Ads taken from cache are bound with no load listener, so only display events (shown,
 * clicked, rewarded, ended, closed, play failed) reach the wrapper. Each binding also attaches an
 * AtDownloadListener for the slot.
 */
package com.to.adsdk.final_.topon;

import android.content.Context;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.ad.reward.RewardAdWrap;
import com.to.adsdk.ad.reward.TopOnRewardVideoAdWrap;
import com.to.adsdk.download.AtDownloadListener;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.base.common.Logger;
import com.to.base.network2.ApiClient;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频广告加载
 */

public class RewardVideoAdLoader extends TopOnAdLoader<TopOnRewardVideoAdWrap> {
    private static final String TAG22 = "ToATRewardVideoAdLoader";

    public RewardVideoAdLoader(Context context, AdSlot2 adRequest, AdLoadListener<TopOnRewardVideoAdWrap> adInfoLoadListener) {
        super(context, adRequest, adInfoLoadListener);
    }

    /**
     * The cached ad has already loaded, so passing null drops load callbacks while display events
     * still reach the wrapper.
     */
    @Override
    protected void onCacheHit(TopOnRewardVideoAdWrap adWrap) {
        Logger.d("ToSdk", TAG22, "onAdLoadedFromCache", getSlotName());
        bindListeners(adWrap, null);
    }

    @Override
    protected void loadAd(@NonNull AdLoadListener adInfoLoadListener) {
        // The slot's display text is used as the placement id.
        final String placementId = adRequest.getDisplayText();
        ATRewardVideoAd ad = new ATRewardVideoAd(context, placementId);
        TopOnRewardVideoAdWrap adWrap = new TopOnRewardVideoAdWrap(ad, adRequest);
        // Listeners are bound before load() so that load callbacks have a listener when they
        // arrive.
        bindListeners(adWrap, adInfoLoadListener);
        Map<String, Object> map = new HashMap<>();
        // 设置用户id
        final String userId = String.valueOf(ApiClient.getUserId());
        map.put("user_id", userId);
        // 设置跟踪信息
        map.put("user_custom_data", RewardAdWrap.buildTraceJson(getAdSpaceId()));
        // Extras are set before load() so that this request carries the user id and trace data.
        ad.setLocalExtra(map);
        ad.load();
        // Called right after the load starts and before any result, with a report that has no ad
        // info yet.
        adInfoLoadListener.onAdRequest(createCallback());
    }

    @Override
    protected void delegateLoad(Context context, AdSlot2 adRequest, AdLoadListener adInfoLoadListener) {
        AdManager.getInstance().loadAd(context, adRequest, adInfoLoadListener);
    }

    /**
     * Returns without binding anything if the wrapper or its ad is null. The load listener may be
     * null, and then only display events are forwarded.
     */
    private void bindListeners(TopOnRewardVideoAdWrap adWrap, AdLoadListener<TopOnRewardVideoAdWrap> adInfoLoadListener) {
        // 为广告绑定回调和下载监听
        if (adWrap == null) {
            return;
        }
        final ATRewardVideoAd ad = adWrap.getAd();
        if (ad == null) {
            return;
        }
        ad.setAdListener(new ATRewardVideoListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
                Logger.d("ToSdk", TAG22, "onRewardedVideoAdLoaded from network", getSlotName());
                // When preloading, the listener is removed once the ad has loaded. Display events
                // for this ad are forwarded only after onCacheHit binds a new listener.
                if (isPreload()) {
                    ad.setAdListener(null);
                }
                // The report info is built from the top ad info in the ad's current status.
                AdReportInfo reportInfo = createCallbackFor(ad.checkAdStatus().getATTopAdInfo());
                if (adInfoLoadListener != null) {
                    adInfoLoadListener.onAdLoaded(adWrap, reportInfo, false);
                }
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                Logger.d("ToSdk", TAG22, "onReward", getSlotName());
                adWrap.notifyAdRewarded(atAdInfo);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                Logger.d("ToSdk", TAG22, "onRewardedVideoAdClosed", getSlotName());
                adWrap.notifyAdClose(atAdInfo);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Logger.d("ToSdk", TAG22, "onRewardedVideoAdFailed", getSlotName(), adError.printStackTrace());
                AdErrorInfo errorInfo = new AdErrorInfo(adError);
                // A load failure is reported without ad info, because no ad was filled.
                final AdReportInfo callback = createCallback();
                if (adInfoLoadListener != null) {
                    adInfoLoadListener.onAdError(errorInfo, callback);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                Logger.d("ToSdk", TAG22, "onRewardedVideoAdPlayClicked", getSlotName());
                adWrap.notifyAdClicked(atAdInfo);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                Logger.d("ToSdk", TAG22, "onRewardedVideoAdPlayEnd", getSlotName());
                adWrap.notifyAdEnd(atAdInfo);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                Logger.d("ToSdk", TAG22, "onRewardedVideoAdPlayFailed", getSlotName(), adError.printStackTrace());
                adWrap.notifyAdFailed(adError, atAdInfo);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                Logger.d("ToSdk", TAG22, "onRewardedVideoAdPlayStart", getSlotName());
                adWrap.notifyAdShown(atAdInfo);
            }
        });

        // Set again on every bind, so an ad served from cache gets a new listener with fresh
        // once-only flags.
        ad.setAdDownloadListener(new AtDownloadListener(adRequest));
    }

}
