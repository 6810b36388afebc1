/*
 * Loader for reward video ads, pairing the reward video adapter type with its listener and
 * reporting its own fixed ad type.
 */
package com.galnonix.final_.goto_.rewardvideo;

import com.galnonix.AdLoader;
import com.galnonix.api.rewardvideo.TABaseRewardVideoAdAdapter;

public class RewardVideoAdLoader extends AdLoader<TABaseRewardVideoAdAdapter, RewardVideoAdListener> {

    public RewardVideoAdLoader(String adPlacementId) {
        super(adPlacementId);
    }

    @Override
    public int getAdType() {
        return 5;
    }

}
