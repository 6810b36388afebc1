/*
 * Callbacks for reward video ads: adds closing, reward, playback error and play end to the shared
 * show and click events of AdEventCallback.
 */
package com.galnonix.final_.goto_.rewardvideo;

import com.galnonix.AdEventCallback;
import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;

public interface RewardVideoAdListener extends AdEventCallback {

    @Override
    void onAdClick(TAAdInfo adInfo);

    @Override
    void onAdShow(TAAdInfo adInfo);

    void onAdClosed(TAAdInfo adInfo);

    void onAdReward(TAAdInfo adInfo);

    void onRewardVideoError(TAAdInfo adInfo, TAAdError adError);

    void onRewardVideoPlayEnd(TAAdInfo adInfo);

}
