/*
 * App-facing reward video callbacks: it redeclares the four reward-specific methods of
 * RewardVideoAdListener and adds none, so TARewardVideoAd can forward them unchanged.
 */
package com.galnonix.api.rewardvideo;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.final_.goto_.rewardvideo.RewardVideoAdListener;

public interface TARewardVideoAdEventListener extends RewardVideoAdListener {

    @Override
    void onAdClosed(TAAdInfo adInfo);

    @Override
    void onAdReward(TAAdInfo adInfo);

    @Override
    void onRewardVideoError(TAAdInfo adInfo, TAAdError adError);

    @Override
    void onRewardVideoPlayEnd(TAAdInfo adInfo);

}
