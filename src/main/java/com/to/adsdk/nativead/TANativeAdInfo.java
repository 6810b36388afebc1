/*
 * Adapts a TANativeAdData object to NativeAdInfo by forwarding each getter to it; source and
 * ad-choices icon URL always return null. The media view comes from the data object itself and is
 * built from the given context.
 */
package com.to.adsdk.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.galnonix.api.nativead.TANativeAdData;
import com.to.adsdk.AdSlot2;

public class TANativeAdInfo extends NativeAdInfo{
    private TANativeAdData adData;

    public TANativeAdInfo(AdSlot2 adSlot, TANativeAdData adData) {
        super(adSlot);
        this.adData = adData;
    }

    @Override
    public String getIconUrl() {

        return adData.getIconUrl();
    }

    @Override
    public View getAdIconView() {
        return adData.getAdIconView();
    }

    @Override
    public String getButtonText() {
        return adData.getButtonText();
    }

    @Override
    public String getDescription() {
        return adData.getDescription();
    }

    @Override
    public String getAdFrom() {
        return null;
    }

    /**
     * Only the context is passed on; the container and index are ignored, so placing the returned
     * view is left to the caller.
     */
    @Override
    public View createAdView(Context context, ViewGroup mediaViewContainer, int index) {
        return adData.getAdMediaView(context);
    }

    @Override
    public Bitmap getAdLogo() {
        return adData.getAdLogo();
    }

    @Override
    public String getTitle() {
        return adData.getTitle();
    }

    @Override
    public String getMainImageUrl() {
        return adData.getAdImageUrl();
    }

    @Override
    public String getAdChoiceIconUrl() {
        return null;
    }
}
