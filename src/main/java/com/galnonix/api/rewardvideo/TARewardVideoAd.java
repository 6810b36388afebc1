/*
 * Public reward video ad: it builds a RewardVideoAdLoader for its placement through the base
 * class, and show relays the loader's callbacks to the app's event listener.
 */
package com.galnonix.api.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.TABaseAd;
import com.galnonix.final_.goto_.rewardvideo.RewardVideoAdListener;
import com.galnonix.final_.goto_.rewardvideo.RewardVideoAdLoader;

public class TARewardVideoAd extends TABaseAd<RewardVideoAdLoader, TARewardVideoAdEventListener> {

    public TARewardVideoAd(Context context, String adPlacementId, TAAdLoadListener adLoadListener) {
        super(context, adPlacementId, adLoadListener);
    }

    /**
     * Does nothing when the base class holds no loader; otherwise it hands the loader a fresh
     * listener that bridges each callback back to this ad.
     */
    public void show(Activity activity) {
        if (mTAAdLoader != null) {
            mTAAdLoader.showAd(activity, new RewardVideoAdListener() {
                // Show and click go through the base class hooks rather than straight to
                // mEventListener, unlike the four reward-specific callbacks below.
                @Override
                public void onAdShow(TAAdInfo adInfo) {
                    onAdShowEvent(adInfo);
                }

                @Override
                public void onAdClick(TAAdInfo adInfo) {
                    onAdClickEvent(adInfo);
                }

                @Override
                public void onAdClosed(TAAdInfo adInfo) {
                    // mEventListener may be unset, so each forwarded callback checks for null and
                    // drops the event instead of throwing.
                    if (mEventListener != null) {
                        mEventListener.onAdClosed(adInfo);
                    }
                }

                @Override
                public void onAdReward(TAAdInfo adInfo) {
                    if (mEventListener != null) {
                        mEventListener.onAdReward(adInfo);
                    }
                }

                @Override
                public void onRewardVideoError(TAAdInfo adInfo, TAAdError adError) {
                    if (mEventListener != null) {
                        mEventListener.onRewardVideoError(adInfo, adError);
                    }
                }

                @Override
                public void onRewardVideoPlayEnd(TAAdInfo adInfo) {
                    if (mEventListener != null) {
                        mEventListener.onRewardVideoPlayEnd(adInfo);
                    }
                }
            });
        }
    }

    @Override
    protected RewardVideoAdLoader newTAAdLoader(String adPlacementId) {
        return new RewardVideoAdLoader(adPlacementId);
    }
}
