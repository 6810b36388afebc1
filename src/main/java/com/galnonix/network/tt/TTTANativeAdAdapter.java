/*
 * Wraps the native ad slot by picking, at each load, either a self-rendered feed implementation or
 * an express template implementation according to the source's render type. Readiness, show,
 * pause, resume and destroy are all forwarded to whichever object the last load created, and load
 * results go to the base class's mAdLoadListener.
 */
package com.galnonix.network.tt;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;
import com.galnonix.final_.goto_.nativead.NativeAdListener;
import com.galnonix.network.tt.nativead.TTTABaseNativeAd;
import com.galnonix.network.tt.nativead.TTTANativeExpressAd;
import com.galnonix.network.tt.nativead.TTTANativeFeedAd;

import java.util.Map;

public class TTTANativeAdAdapter extends TABaseNativeAdAdapter {

    /**
     * Null until the first load; each later load replaces it without destroying the previous
     * object.
     */
    private TTTABaseNativeAd nativeAd;

    /**
     * Lifecycle calls before any load are ignored rather than failing on a null object.
     */
    @Override
    public void destroy() {
        if(nativeAd != null){
            nativeAd.destroy();
        }
    }

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo initInfo,@NonNull NetworkSDKInitCallback callback) {
        TTTAInitManager.getInstance().initSDK(context,initInfo,callback);
    }

    @Override
    public boolean isAdReady() {
        return nativeAd != null && nativeAd.isAdReady();
    }

    @Override
    protected void loadNetworkAd(Context context, AdSourceCfgInfo sourceCfg, Map<String, Object> localExtras) {
        // Only render type 2 selects the self-rendered path; every other value, including unset
        // ones, uses the template path.
        if(sourceCfg.getRenderType() == 2){//自渲染
            nativeAd = new TTTANativeFeedAd(this);
        } else {//模板
            nativeAd = new TTTANativeExpressAd(this);
        }
        // The load starts right after construction; readiness then depends on the delegate's own
        // callbacks.
        nativeAd.loadAd(context,sourceCfg,localExtras,mAdLoadListener);

    }

    @Override
    public void pause() {
        if(nativeAd != null){
            nativeAd.pause();
        }
    }

    @Override
    public void resume() {
        if(nativeAd != null){
            nativeAd.resume();
        }
    }

    @Override
    protected void show(Activity activity, NativeAdListener listener) {
        if(nativeAd != null){
            nativeAd.show(activity,listener);
        }
    }
}
