package com.galnonix.network.tt.interstitial;

import com.galnonix.api.interstitial.TABaseInterstitialAd;
import com.galnonix.network.tt.TTTAInterstitialAdAdapter;

/**
 * 穿山甲插屏（模板插屏和全屏视频）的公共父类
 */
public abstract class TTTABaseInterstitialAd extends TABaseInterstitialAd {

    public TTTABaseInterstitialAd(TTTAInterstitialAdAdapter adapter) {
        super(adapter);
    }
}
