/*
 * Wraps the GDT splash ad behind the shared splash adapter, separating fetching from display. Load
 * builds a SplashAD for the slot id and only fetches it; onADLoaded and onNoAD feed the base
 * class's load result. show then stores the listener and draws the ad into the given container,
 * and the SDK's dismiss, click and exposure events are forwarded to that listener.
 */
package com.galnonix.network.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.api.splash.TABaseSplashAdAdapter;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.final_.goto_.splash.SplashAdListener;

import java.util.Map;

/**
 * 广点通开屏广告适配器
 */
public class GDTTASplashAdAdapter extends TABaseSplashAdAdapter {

    private SplashAD splashAd;

    private SplashAdListener adListener;

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo sdkInitInfo, @NonNull NetworkSDKInitCallback callback) {
        //初始化网盟SDK
        GDTTAInitManager.getInstance().initSDK(context, sdkInitInfo, callback);
    }

    @Override
    public boolean isAdReady() {
        // Ready means only that a SplashAD has been created, even if its fetch has not finished or
        // has failed.
        return splashAd != null;
    }

    @Override
    protected void loadNetworkAd(Context context, AdSourceCfgInfo adSourceCfg, Map<String, Object> localExtra) {
        String adPlacementId = adSourceCfg.getAdSlotId();
        // Created anew on each load, replacing any earlier splash ad.
        this.splashAd = new SplashAD(context, adPlacementId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                // Callbacks before show find a null listener and are dropped.
                if (GDTTASplashAdAdapter.this.adListener != null) {
                    GDTTASplashAdAdapter.this.adListener.onAdDismiss(getTAAdInfo());
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // A failed fetch becomes AD_NETWORK_SDK_ERROR_CODE with the SDK code as a string
                // and its message.
                GDTTASplashAdAdapter.this.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, adSourceCfg.getSourceType(), String.valueOf(adError.getErrorCode()), adError.getErrorMsg()));
            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADClicked() {
                if (GDTTASplashAdAdapter.this.adListener != null) {
                    GDTTASplashAdAdapter.this.adListener.onAdClick(getTAAdInfo());
                }
            }

            @Override
            public void onADTick(long l) {
                //倒计时回调
            }

            @Override
            public void onADExposure() {
                // Exposure is what the listener receives as the ad being shown.
                if (GDTTASplashAdAdapter.this.adListener != null) {
                    GDTTASplashAdAdapter.this.adListener.onAdShow(getTAAdInfo());
                }
            }

            @Override
            public void onADLoaded(long l) {
                //广告加载成功回调
                GDTTASplashAdAdapter.this.onAdLoaded();
            }
        });
        // fetchAdOnly loads without displaying, so display waits for show with a container.
        this.splashAd.fetchAdOnly();
    }

    @Override
    protected void show(Activity activity, ViewGroup container, SplashAdListener adListener) {
        // Without a created ad, show returns and the listener is not stored.
        if (!isAdReady()) {
            return;
        }
        // The listener is set before showAd so exposure and click from the display reach it.
        this.adListener = adListener;
        splashAd.showAd(container);
    }

    @Override
    public void notifyBiddingWin() {
        GDTUtil.notifyBiddingWin(splashAd);
    }

    @Override
    public void notifyBiddingLoss() {
        GDTUtil.notifyBiddingLoss(splashAd, mIsAdLoaded, mIsAdLoadError);
    }

    @Override
    protected double getBiddingEcpm() {
        return GDTUtil.getECPMByYuan(this.splashAd);
    }

}
