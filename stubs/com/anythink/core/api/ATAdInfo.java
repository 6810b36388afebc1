package com.anythink.core.api;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): what is known of a shown ad. The stand-in serves its ads
 * itself: no network firm (0) and no price (eCPM 0, level 0); the network placement is the placement asked for, and
 * the reward custom data is the "user_custom_data" local extra the code set.
 */
public class ATAdInfo {

    private final String placementId;
    private final String rewardUserCustomData;

    public ATAdInfo(String placementId, String rewardUserCustomData) {
        this.placementId = placementId;
        this.rewardUserCustomData = rewardUserCustomData;
    }

    public int getNetworkFirmId() {
        return 0;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public double getEcpm() {
        return 0;
    }

    public int getEcpmLevel() {
        return 0;
    }

    public String getRewardUserCustomData() {
        return rewardUserCustomData;
    }

    @Override
    public String toString() {
        return "{networkFirmId: 0, networkPlacementId: " + placementId + ", ecpm: 0.0}";
    }
}
