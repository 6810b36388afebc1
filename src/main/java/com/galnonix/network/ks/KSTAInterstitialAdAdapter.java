/*
 * Adapts the KsAdSDK interstitial formats to the framework's base interstitial adapter. Init is
 * delegated to the shared KSTAInitManager. Each load picks a concrete ad wrapper from the slot
 * type, stores it, and hands it the framework's load listener. Later readiness checks and show
 * calls are forwarded to that stored wrapper.
 */
package com.galnonix.network.ks;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.interstitial.TABaseInterstitialAdAdapter;
import com.galnonix.final_.goto_.interstitial.InterstitialAdListener;
import com.galnonix.network.ks.interstitial.KSBaseInterstitialAd;
import com.galnonix.network.ks.interstitial.KSFullScreenVideoInterstitialAd;
import com.galnonix.network.ks.interstitial.KSInterstitialAd;

import java.util.Map;

/**
 * <p>
 *     快手广告网络适配联盟sdk插屏广告（支持全屏视频和插屏广告）
 * </p>
 */
public class KSTAInterstitialAdAdapter extends TABaseInterstitialAdAdapter {

    private KSBaseInterstitialAd interstitialAd;
    /**
     * Recomputed on every load, so the initial true is overwritten before any wrapper exists.
     */
    private boolean fullScreenVideo = true;

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo initInfo, @NonNull NetworkSDKInitCallback initCallback) {
        KSTAInitManager.getInstance().initSDK(context, initInfo, initCallback);
    }

    @Override
    public boolean isAdReady() {
        if (interstitialAd != null && interstitialAd.isAdReady()) {
            return true;
        }
        return false;
    }

    @Override
    protected void loadNetworkAd(Context context, AdSourceCfgInfo sourceCfgInfo, Map<String, Object> extParams) {
        int adSlotType = sourceCfgInfo.getAdSlotType();
        // Slot type 6 selects the full-screen video wrapper; any other value, for example 2,
        // selects the plain interstitial wrapper.
        fullScreenVideo = 6 == adSlotType;

        if (fullScreenVideo) {
            interstitialAd = new KSFullScreenVideoInterstitialAd(this);
        } else {
            interstitialAd = new KSInterstitialAd(this);
        }
        // Load results reach the framework through mAdLoadListener, which is passed to the
        // wrapper.
        interstitialAd.loadAd(context, sourceCfgInfo, extParams, mAdLoadListener);
    }

    @Override
    protected void show(Activity activity, InterstitialAdListener adListener) {
        // Calling show before any load does nothing.
        if (interstitialAd != null) {
            interstitialAd.show(activity, adListener);
        }
    }
}
