package com.galnonix.api;

/**
 * 广告加载回调
 */
public interface TAAdLoadListener {

    void onAdLoaded(TAAdInfo adInfo);

    void onAdError(TAAdError adError);
}
