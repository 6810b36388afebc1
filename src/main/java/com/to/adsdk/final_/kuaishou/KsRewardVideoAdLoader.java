/*
 * Loads one reward video ad through KsAdSDK and reports the outcome to the wrapping listener from
 * AdLoader. Before loading, it attaches the user id and a trace JSON as reward callback extra data
 * on the scene. SDK errors become type-3 errors, and a loaded list yields a KsRewardAdWrap for the
 * first ad. onAdRequest is called after the SDK call returns, and fallback loads go through
 * AdManager.loadAd.
 */
package com.to.adsdk.final_.kuaishou;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.ad.reward.KsRewardAdWrap;
import com.to.adsdk.ad.reward.RewardAdWrap;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.base.common.Logger;
import com.to.base.network2.ApiClient;
import com.to.adsdk.loader.BaseAdLoader;
import continue_.strictfp_.ad.AdErrorInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsRewardVideoAdLoader extends KsAdLoader<KsRewardAdWrap> {
    private static final String TAG = "ToKSRewardVideoAdLoader";

    public KsRewardVideoAdLoader(Context context, AdSlot2 adRequest, AdLoadListener listener) {
        super(context, adRequest, listener);
    }

    @Override
    protected void loadAd(@NonNull final AdLoadListener listener) {
        // This map goes to the SDK through rewardCallbackExtraData: the user id as text under
        // "thirdUserId", and a trace JSON built from getAdSpaceId() under "extraData".
        Map<String, String> extraData = new HashMap<>();
        extraData.put("thirdUserId", String.valueOf(ApiClient.getUserId()));
        extraData.put("extraData", RewardAdWrap.buildTraceJson(getAdSpaceId()));

        KsScene scene = new KsScene.Builder(getAdCodeId())
            .rewardCallbackExtraData(extraData)
            .build();

        KsAdSDK.getLoadManager().loadRewardVideoAd(scene,
            new KsLoadManager.RewardVideoAdListener() {
                @Override public void onError(final int i, final String s) {
                    Logger.logEvent("ToSdk", TAG, "loadRewardVideoAd", "onError", i, s, getSlotName());

                    // Type 3 makes reportError store the SDK code in the secret field only.
                    listener.onAdError(new AdErrorInfo(3, String.valueOf(i), s),
                            getResponseCallback());
                }

                // The intermediate request result is ignored. Only onError and the load callback
                // decide the outcome.
                @Override public void onRequestResult(final int i) {
                }

                @Override
                public void onRewardVideoAdLoad(@Nullable final List<KsRewardVideoAd> list) {
                    // Only the first ad is used. A null or empty list produces onAdError.
                    if (list != null && list.size() > 0) {
                        final KsRewardVideoAd videoAd = list.get(0);

                        listener.onAdLoaded(new KsRewardAdWrap(videoAd, adRequest),
                                getResponseCallback(), false);
                    } else {
                        listener.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(BaseAdLoader.ERROR_CODE_AD_EMPTY), BaseAdLoader.AD_EMPTY_MSG),
                                getResponseCallback());
                    }
                }
            });

        // Runs after the SDK load is issued, so the base loader's timer and in-flight mark start
        // from here.
        listener.onAdRequest(getResponseCallback());
    }

    @Override
    protected void delegateLoad(final Context context, final AdSlot2 adRequest,
        final AdLoadListener listener) {
        // Hands the same request and listener to AdManager.loadAd. This happens after a switch to
        // a cached backup response, or on error while another response is left.
        AdManager.getInstance().loadAd(context, adRequest, listener);
    }
}
