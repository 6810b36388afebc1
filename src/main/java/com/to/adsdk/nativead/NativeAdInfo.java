/*
 * Defines the common shape of a native ad across SDK-specific subclasses. Each subclass wraps one
 * SDK ad object plus the AdSlot2 it was loaded for, and exposes text, image URLs, a logo and a
 * creative view. Subclasses may return null from any getter they cannot supply.
 */
package com.to.adsdk.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.to.adsdk.AdSlot2;

public abstract class NativeAdInfo {
    private AdSlot2 adContainer;

    public NativeAdInfo(AdSlot2 adContainer) {
        this.adContainer = adContainer;
    }

    public AdSlot2 getAdContainer() {
        return this.adContainer;
    }
    // 返回广告logo
    public abstract Bitmap getAdLogo();

    // Icon image url
    public abstract String getIconUrl();

    // Icon view
    public abstract View getAdIconView();

    // 返回广告title
    public abstract String getTitle();

    // 返回描述内容
    public abstract String getDescription();

    // 返回广告来源
    public abstract String getAdFrom();

    // 返回广告主图url
    public abstract String getMainImageUrl();

    // 创建广告素材视图
    public abstract View createAdView(Context context, ViewGroup mediaViewContainer, int index);
    // 广告按钮文案
    public abstract String getButtonText();

    /**
     * The Gdt, TA and TT subclasses return null here, so callers must accept a missing URL.
     */
    public abstract String getAdChoiceIconUrl();
}
