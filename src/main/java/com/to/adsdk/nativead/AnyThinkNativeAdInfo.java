/*
 * Adapts a CustomNativeAd object to the NativeAdInfo contract so callers can render it like the
 * other native ad wrappers. Each accessor forwards straight to the wrapped ad with no caching, so
 * the ad passed to the constructor must be non-null before any getter is called.
 */
package com.to.adsdk.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.to.adsdk.AdSlot2;

public class AnyThinkNativeAdInfo extends NativeAdInfo {
    private CustomNativeAd customAd;
    public AnyThinkNativeAdInfo(AdSlot2 adSlot, CustomNativeAd customAd) {
        super(adSlot);
        this.customAd = customAd;
    }

    @Override
    public String getIconUrl() {
        return customAd.getIconImageUrl();
    }

    @Override
    public View getAdIconView() {
        return customAd.getAdIconView();
    }

    @Override
    public String getButtonText() {
        return customAd.getCallToActionText();
    }

    @Override
    public String getDescription() {
        return customAd.getDescriptionText();
    }

    @Override
    public String getAdFrom() {
        return customAd.getAdFrom();
    }

    /**
     * Returns whatever media view the wrapped ad builds for the given container and index; the
     * context argument is not used here.
     */
    @Override
    public View createAdView(Context context, ViewGroup mediaViewContainer, int index) {
        return customAd.getAdMediaView(mediaViewContainer, index);
    }

    @Override
    public Bitmap getAdLogo() {
        return customAd.getAdLogo();
    }

    @Override
    public String getTitle() {
        return customAd.getTitle();
    }

    @Override
    public String getMainImageUrl() {
        return customAd.getMainImageUrl();
    }

    @Override
    public String getAdChoiceIconUrl() {
        return customAd.getAdChoiceIconUrl();
    }
}
