package com.galnonix.network.ks.interstitial;

import com.galnonix.api.interstitial.TABaseInterstitialAd;
import com.galnonix.api.interstitial.TABaseInterstitialAdAdapter;

/**
 * 快手插屏（插屏和全屏视频）的公共父类
 */
public abstract class KSBaseInterstitialAd extends TABaseInterstitialAd {

    public KSBaseInterstitialAd(TABaseInterstitialAdAdapter adapter) {
        super(adapter);
    }
}
