/*
 * Routes splash-ad calls through one static provider. setProvider stores it and starts a load at
 * once, so isReady and show need a provider set first.
 */
package com.to.tosdk.adcontrol;

import android.content.Context;

import com.to.tosdk.SdkConfig2;

/**
 * 闪屏广告管理
 */

public class SplashAdManager {

    private static SplashAdProvider provider;

    public static boolean isReady() {
        return provider.isReady();
    }


    public static void setProvider(SplashAdProvider splashAdProvider) {
        provider = splashAdProvider;
        loadAd();
    }

    private static void loadAd() {
        provider.load();
    }


    public static void show(Context context, SdkConfig2 adConfig) {
        provider.show(context, adConfig);
    }


}
