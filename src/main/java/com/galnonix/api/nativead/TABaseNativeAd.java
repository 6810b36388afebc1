/*
 * Base for a native network ad that stores its adapter and declares the load, readiness, show,
 * pause, resume and destroy steps that subclasses must supply. The only logic kept here is
 * getTAAdInfo, which asks the stored adapter for its ad info.
 */
package com.galnonix.api.nativead;

import android.app.Activity;
import android.content.Context;

import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdInfo;
import com.galnonix.final_.goto_.nativead.NativeAdListener;

import java.util.Map;

public abstract class TABaseNativeAd {
    private TABaseNativeAdAdapter mTANativeAdAdapter;

    public TABaseNativeAd(TABaseNativeAdAdapter adapter){
        mTANativeAdAdapter = adapter;
    }


    /**
     * 实际进行广告加载，子类需要完成具体实现
     * @param context 上下文对象
     * @param adSourceCfgInfo 广告源信息
     * @param localExtra 本地参数
     * @param loadListener 加载回调
     */
    public abstract void loadAd(Context context, AdSourceCfgInfo adSourceCfgInfo, Map<String, Object> localExtra, NetworkAdLoadListener loadListener);

    /**
     * 返回广告是否可以展示
     */
    public abstract boolean isAdReady();

    /**
     * 展示广告
     */
    public abstract void show(Activity activity, NativeAdListener listener);


    /**
     Pause Ad
     */
    public abstract void pause();
    /**
     Resume Ad
     */
    public abstract void resume();
    /**
     Destroy Ad
     */
    public abstract void destroy();

    protected TAAdInfo getTAAdInfo() {
        // Returns null rather than throwing when the adapter passed to the constructor was null.
        return mTANativeAdAdapter != null ? mTANativeAdAdapter.getTAAdInfo() : null;
    }
}
