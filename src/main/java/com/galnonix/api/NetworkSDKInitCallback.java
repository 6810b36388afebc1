package com.galnonix.api;

/**
 * 三方广告 SDK 初始化回调
 */
public interface NetworkSDKInitCallback {

    void onInitSuccess();

    void onInitFailure(TAAdError adError);
}
