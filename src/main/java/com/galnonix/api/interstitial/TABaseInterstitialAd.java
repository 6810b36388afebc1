/*
 * Base for an interstitial network ad that keeps the adapter it was built with and leaves loading,
 * readiness and showing to subclasses. Its only shared logic is getTAAdInfo, which reads the ad
 * info from that stored adapter.
 */
package com.galnonix.api.interstitial;

import android.app.Activity;
import android.content.Context;

import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdInfo;
import com.galnonix.final_.goto_.interstitial.InterstitialAdListener;

import java.util.Map;

public abstract class TABaseInterstitialAd {
    private TABaseInterstitialAdAdapter mTABaseInterstitialAdAdapter;

    public TABaseInterstitialAd(TABaseInterstitialAdAdapter adapter){
        mTABaseInterstitialAdAdapter = adapter;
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
    public abstract void show(Activity activity, InterstitialAdListener listener);

    protected TAAdInfo getTAAdInfo() {
        // A null adapter from the constructor yields null here instead of throwing, so subclasses
        // should expect null ad info.
        return mTABaseInterstitialAdAdapter != null ? mTABaseInterstitialAdAdapter.getTAAdInfo() : null;
    }
}
