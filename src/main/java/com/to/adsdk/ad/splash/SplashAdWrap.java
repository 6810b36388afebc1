/*
 * Base for splash wrappers. T is the SDK-specific ad type that getAd returns, and show renders the
 * ad into a given container.
 */
package com.to.adsdk.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.char_.base.BaseAdWrap;

public abstract class SplashAdWrap<T> extends BaseAdWrap {

    public SplashAdWrap(AdSlot2 ad) {
        super(ad);
    }

    /**
     * 在传入的容器中展示开屏广告
     */
    public abstract void show(Activity activity, ViewGroup container);

    /**
     * 根据具体广告返回对应广告
     */
    public abstract T getAd();
}
