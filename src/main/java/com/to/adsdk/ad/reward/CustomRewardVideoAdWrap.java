/*
 * A reward video wrapper with nothing to display. Showing it reports a finished play, a reward and
 * a close at once, and it always counts as valid.
 */
package com.to.adsdk.ad.reward;

import android.app.Activity;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.AdRequestFactory;

import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.reward.RewardEventListener;

public class CustomRewardVideoAdWrap extends RewardAdWrap {

    public CustomRewardVideoAdWrap(AdSlot2 ad) {
        super(ad);
    }

    @Override
    public void showAd(Activity context, RewardEventListener rewardEventListener) {
        if (rewardEventListener != null) {
            // With a null listener nothing happens. Otherwise all three callbacks share one report
            // built from the slot's image URL and title, in the order end, reward, close.
            AdReportInfo newRequest = AdRequestFactory.newRequest(getImageUrl(), getTitle());
            rewardEventListener.onPlayEnd(newRequest);
            rewardEventListener.onReward(newRequest);
            rewardEventListener.onClosed(newRequest);
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
