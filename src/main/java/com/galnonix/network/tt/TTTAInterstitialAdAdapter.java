/*
 * Routes interstitial requests to one of two implementations, chosen by slot type at load time.
 * The chosen object handles loading, readiness and showing, and load results go to the base
 * class's mAdLoadListener.
 */
package com.galnonix.network.tt;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.interstitial.TABaseInterstitialAdAdapter;
import com.galnonix.final_.goto_.interstitial.InterstitialAdListener;
import com.galnonix.network.tt.interstitial.TTTABaseInterstitialAd;
import com.galnonix.network.tt.interstitial.TTTAFullScreenVideoInterstitialAd;
import com.galnonix.network.tt.interstitial.TTTAInteractionExpressInterstitialAd;

import java.util.Map;

public class TTTAInterstitialAdAdapter extends TABaseInterstitialAdAdapter {

    /**
     * Replaced on every load, so readiness and show always refer to the most recent request.
     */
    private TTTABaseInterstitialAd interstitialAd;

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo initInfo,@NonNull NetworkSDKInitCallback callback) {
        TTTAInitManager.getInstance().initSDK(context,initInfo,callback);
    }

    @Override
    public boolean isAdReady() {
        // Readiness is delegated, so a created but unfinished load still reports false.
        return interstitialAd != null && interstitialAd.isAdReady();
    }

    @Override
    protected void loadNetworkAd(final Context context, final AdSourceCfgInfo sourceCfg, Map<String, Object> localExtras) {
        // 广告位类型 4 使用模板插屏，其他使用全屏视频
        if(sourceCfg.getAdSlotType() == 4){
            // Only slot type 4 takes this branch; any other value, including unknown ones, falls
            // to full-screen video.
            interstitialAd = new TTTAInteractionExpressInterstitialAd(this);
        } else {
            interstitialAd = new TTTAFullScreenVideoInterstitialAd(this);
        }

        interstitialAd.loadAd(context,sourceCfg,localExtras,mAdLoadListener);
    }

    @Override
    protected void show(final Activity activity, final InterstitialAdListener listener) {
        // Calling show before any load is ignored, not an error.
        if(interstitialAd != null){
            interstitialAd.show(activity,listener);
        }
    }
}
