/*
 * Loads one Kuaishou feed ad, which the SDK renders itself, and exposes it through the native ad
 * contract. loadAd records the sound setting, requests one ad through loadConfigFeedAd, and keeps
 * the first result; it reports the outcome to the network load listener. show, once an ad is
 * stored, applies the sound setting and attaches click, show and dislike forwarding. It then asks
 * the SDK for the ready-made view and reports render success with that view, or render failure if
 * no view comes back.
 */
package com.galnonix.network.ks.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdError;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.final_.goto_.nativead.NativeAdListener;
import com.galnonix.network.ks.KSUtil;

import java.util.List;
import java.util.Map;

/**
 * 快手信息流
 */
public class KSTAFeedAd extends KSTABaseNativeAd {

    /**
     * The first feed ad from the most recent successful load. It is null until a load succeeds.
     */
    private KsFeedAd feedAd;

    // 是否有声音
    private boolean soundEnabled;

    public KSTAFeedAd(TABaseNativeAdAdapter adAdapter) {
        super(adAdapter);
    }

    @Override
    public boolean isAdReady() {
        // Only the presence of a stored ad is checked.
        return feedAd != null;
    }

    @Override
    public void loadAd(Context context, AdSourceCfgInfo adSourceCfg, Map<String, Object> localExtraParam, NetworkAdLoadListener networkAdLoadListener) {
        String adnId = adSourceCfg.getAdSlotId();
        // 是否有声音
        soundEnabled = !adSourceCfg.isSilent();

        KsScene gameScene = new KsScene.Builder(KSUtil.parseLong(adnId))
                .adNum(1)//请求 1 条广告
                .build();
        // The callback receives either an error or a list of feed ads, and both outcomes are
        // passed to networkAdLoadListener when one is given.
        KsAdSDK.getLoadManager().loadConfigFeedAd(gameScene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String letters) {
                if (networkAdLoadListener != null) {
                    networkAdLoadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE,
                            adSourceCfg.getSourceType(), String.valueOf(i), letters));
                }
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> dataSource) {

                // A null or empty list is reported as AD_IS_EMPTY, and feedAd keeps any earlier
                // value.
                if (dataSource == null || dataSource.isEmpty()) {
                    if (networkAdLoadListener != null) {
                        networkAdLoadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY,
                                adSourceCfg.getSourceType(), "", "KsNativeAd list is empty"));
                    }
                    return;
                }

                // Only the first ad is kept, which matches the single ad requested through
                // adNum(1).
                feedAd = dataSource.get(0);
                if (networkAdLoadListener != null) {
                    networkAdLoadListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void show(Activity activity, NativeAdListener adListener) {
        if (isAdReady()) {

            // The sound setting is applied at show time, using the value taken from the config
            // during the last load.
            feedAd.setVideoSoundEnable(soundEnabled);
            feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (adListener != null) {
                        adListener.onAdClick(getTAAdInfo());
                    }
                }

                @Override
                public void onAdShow() {
                    if (adListener != null) {
                        adListener.onAdShow(getTAAdInfo());
                    }
                }

                // A dislike click is reported to adListener as the ad being closed.
                @Override
                public void onDislikeClicked() {
                    if (adListener != null) {
                        adListener.onAdClosed(getTAAdInfo());
                    }
                }
            });
            // The SDK builds the view for this activity. When adListener is null, the view is
            // still built but not handed on.
            View feedView = feedAd.getFeedView(activity);
            if (adListener != null) {
                if (feedView != null) {
                    adListener.onRenderSuccess(feedView, getTAAdInfo());
                } else {
                    // No config is stored in this class, so the render-failure error uses the
                    // literal source string instead of the config's source type.
                    adListener.onRenderFail(getTAAdInfo(), TAAdError.genTAAdError(TAAdErrorConst.AD_RENDER_FAIL, "kshou", "", "getFeedView is null"));
                }
            }
        }
    }
}
