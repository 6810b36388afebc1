/*
 * Gives every wrap a shared AdSlot2 and an age check. The display getters map onto slot properties
 * under different names and return null while no slot is set. isValid counts one hour from
 * construction: a wrap built at 10000 ms stays valid through 3609999 ms.
 */
package com.to.adsdk.char_.base;

import com.to.adsdk.AdSlot2;

/**
 * Base for ad wrappers. It holds the slot and the creation time that the default isValid
 * measures against.
 */
public abstract class BaseAdWrap {

    private static final int EXPIRE_TIME_MS = 60 * 60 * 1000;

    protected AdSlot2 ad;

    private long loadTime = 0;

    public BaseAdWrap(AdSlot2 adSlot) {
        ad = adSlot;
        // loadTime is set only here, so setAd does not restart the hour. Subclasses that override
        // isValid with a readiness check do not use this age at all.
        loadTime = System.currentTimeMillis();
    }

    public String getTitle() {
        if (ad == null) {
            return null;
        }
        return ad.getAdTag();
    }

    public String getDescription() {
        if (ad == null) {
            return null;
        }
        return ad.getPosId();
    }

    public String getImageUrl() {
        if (ad == null) {
            return null;
        }
        return ad.getUserAgent();
    }

    // 创建后一小时内返回 true
    public boolean isValid() {
        return (System.currentTimeMillis() - loadTime) < EXPIRE_TIME_MS;
    }

    public String getButtonText() {
        if (ad == null) {
            return null;
        }
        return ad.getExtra();
    }

    public String getAdId() {
        if (ad == null) {
            return null;
        }
        return ad.getDisplayText();
    }

    public String getPackageName() {
        if (ad == null) {
            return null;
        }
        return ad.getSlotId();
    }

    public void setAd(AdSlot2 adconfig) {
        if (adconfig == null) {
            return;
        }

        // copyFrom is called on the incoming slot with the current one before the current one is
        // replaced; a null argument leaves the current slot in place.
        if (ad != null) {
            adconfig.copyFrom(ad);
        }

        ad = adconfig;
    }

}
