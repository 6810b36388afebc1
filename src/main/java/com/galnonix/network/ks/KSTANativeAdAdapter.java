/*
 * Adapts the KsAdSDK native and feed ad formats to the framework's base native adapter. Init goes
 * through the shared KSTAInitManager. Each load replaces the stored wrapper with a native or a
 * feed implementation chosen by render type. The destroy, pause and resume lifecycle calls, plus
 * readiness and show, are forwarded to the wrapper created last.
 */
package com.galnonix.network.ks;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;
import com.galnonix.final_.goto_.nativead.NativeAdListener;
import com.galnonix.network.ks.nativead.KSTABaseNativeAd;
import com.galnonix.network.ks.nativead.KSTAFeedAd;
import com.galnonix.network.ks.nativead.KSTANativeAd;

import java.util.Map;

/**
 * <p>
 *     快手广告网络适配联盟sdk原生广告
 * </p>
 */
public class KSTANativeAdAdapter extends TABaseNativeAdAdapter {

    /**
     * Null until the first load, so every forwarding method checks it first.
     */
    private KSTABaseNativeAd nativeAd;

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo initInfo, @NonNull NetworkSDKInitCallback initCallback) {
        KSTAInitManager.getInstance().initSDK(context, initInfo, initCallback);
    }

    @Override
    public boolean isAdReady() {
        if (nativeAd != null && nativeAd.isAdReady()) {
            return true;
        }
        return false;
    }

    @Override
    protected void loadNetworkAd(Context context, AdSourceCfgInfo sourceCfgInfo, Map<String, Object> extParams) {
        // 渲染类型为2时使用原生广告，否则使用信息流广告
        if (2 == sourceCfgInfo.getRenderType()) {
            nativeAd = new KSTANativeAd(this);
        } else {
            nativeAd = new KSTAFeedAd(this);
        }
        // The framework's mAdLoadListener is handed down, so load results reach the framework
        // through the wrapper.
        nativeAd.loadAd(context, sourceCfgInfo, extParams, mAdLoadListener);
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
    protected void show(Activity activity, NativeAdListener adListener) {
        // Unlike the interstitial adapter, show requires the wrapper to report ready, not merely
        // to exist.
        if (isAdReady()) {
            nativeAd.show(activity, adListener);
        }
    }
}
