package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.callback.DrawAdCallback;
import com.to.adsdk.callback.SplashCallback;
import com.to.adsdk.final_.base.AdLoadListener;

/**
 * 广告基本加载接口
 */
public interface AdLoader {

    /** 开屏 */
    void loadSplashAd(Activity activity, final AdSlot2 adSlot, ViewGroup container, SplashCallback callback);

    /** 横幅 */
    void loadBannerAd(Context context, final AdSlot2 adSlot, AdLoadListener callback);

    /** 插屏 */
    void loadInterstitialAd(Context context, AdSlot2 adSlot, AdLoadListener callback);

    /** 全屏视频 */
    void loadFullScreenVideoAd(Context context, AdSlot2 adSlot, AdLoadListener callback);

    /** 视频（纯视频） */
    void loadDrawVideoAd(Context context, AdSlot2 adSlot, DrawAdCallback callback);

    /** 激励 */
    void loadRewardAd(Context context, AdSlot2 adSlot, AdLoadListener callback);

}
