package com.galnonix.api;

/**
 * 三方广告加载回调
 */
public interface NetworkAdLoadListener {

    void onAdLoaded();

    void onAdLoadError(TAAdError adError);

    void onInitSDKError(TAAdError adError);
}
