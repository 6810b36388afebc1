/*
 * Adapts GDT native ads by choosing at load time between a self-rendered and a template
 * implementation, based on the config's render type, and delegating readiness, show, lifecycle and
 * bidding calls to it. Each of those calls is skipped, or yields false or 0, while no
 * implementation has been created.
 */
package com.galnonix.network.gdt;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;
import com.galnonix.final_.goto_.nativead.NativeAdListener;
import com.galnonix.network.gdt.nativead.GDTTABaseNativeAd;
import com.galnonix.network.gdt.nativead.GDTTANativeExpressAd;
import com.galnonix.network.gdt.nativead.GDTTANativeUnifiedAd;

import java.util.Map;

public class GDTTANativeAdAdapter extends TABaseNativeAdAdapter {
    private GDTTABaseNativeAd nativeAd;

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo sdkInitInfo, @NonNull NetworkSDKInitCallback callback) {
        //初始化网盟SDK
        GDTTAInitManager.getInstance().initSDK(context, sdkInitInfo, callback);
    }

    @Override
    public boolean isAdReady() {
        if (nativeAd != null) {
            return nativeAd.isAdReady();
        }
        return false;
    }

    @Override
    protected void loadNetworkAd(Context context, AdSourceCfgInfo adSourceCfg, Map<String, Object> localExtra) {
        // 1 - 模板， 2 - 自渲染
        if (2 == adSourceCfg.getRenderType()) {
            nativeAd = new GDTTANativeUnifiedAd(this);
        } else {
            nativeAd = new GDTTANativeExpressAd(this);
        }
        // Load results reach the base class through the inherited mAdLoadListener passed here.
        nativeAd.loadAd(context, adSourceCfg, localExtra, mAdLoadListener);
    }

    @Override
    protected void show(Activity activity, NativeAdListener adListener) {
        // An unready ad is not shown and the listener is not called.
        if (isAdReady()) {
            nativeAd.show(activity, adListener);
        }
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void pause() {
        if (nativeAd != null) {
            nativeAd.pause();
        }
    }

    @Override
    public void resume() {
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

    @Override
    public void notifyBiddingWin() {
        if (nativeAd != null) {
            nativeAd.notifyBiddingWin();
        }
    }

    @Override
    public void notifyBiddingLoss() {
        if (nativeAd != null) {
            nativeAd.notifyBiddingLoss();
        }
    }

    @Override
    protected double getBiddingEcpm() {
        if (nativeAd != null) {
            return nativeAd.getECPM();
        }
        // Before any load the bidding eCPM is 0.
        return 0;
    }
}
