/*
 * Exposes a loaded Kuaishou native ad through the TANativeAdData interface so that a custom
 * renderer can read its assets. Each getter reads from the wrapped ad at the moment it is called.
 * The media view also uses the silent flag from the stored config.
 */
package com.galnonix.network.ks.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.nativead.TANativeAdData;

import java.util.List;

/**
 * 快手广告数据
 */

public class SKTANativeAdData implements TANativeAdData {

    private KsNativeAd nativeAd;
    private AdSourceCfgInfo adSourceCfg;


    public SKTANativeAdData(KsNativeAd nativeAd, AdSourceCfgInfo adSourceCfg) {
        this.nativeAd = nativeAd;
        this.adSourceCfg = adSourceCfg;
    }

    @Override
    public String getAdImageUrl() {
        // Only the first image's URL is returned. The result is null when the list is null or
        // empty, or when the first image is null.
        String adImageUrl = null;
        List<KsImage> ksImageList = nativeAd.getImageList();
        if (ksImageList != null && !ksImageList.isEmpty()) {
            KsImage image = ksImageList.get(0);
            if (image != null) {
                adImageUrl = image.getImageUrl();
            }
        }
        return adImageUrl;
    }

    @Override
    public Bitmap getAdLogo() {
        return nativeAd.getSdkLogo();
    }

    @Override
    public View getAdMediaView(Context context) {
        /// 是否有声音
        boolean videoSoundEnable = !adSourceCfg.isSilent();
        // The sound setting comes from the config's silent flag. Each call asks the SDK for a
        // video view using a newly built play config.
        KsAdVideoPlayConfig builder = new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(videoSoundEnable).build();
        return nativeAd.getVideoView(context, builder);
    }

    @Override
    public View getAdIconView() {
        // No icon view is provided, so the icon is offered only as a URL through getIconUrl.
        return null;
    }

    @Override
    public String getButtonText() {
        return nativeAd.getActionDescription();
    }

    @Override
    public String getDescription() {
        return nativeAd.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getAppIconUrl();
    }

    @Override
    public String getTitle() {
        // The title is the app name reported by the ad.
        return nativeAd.getAppName();
    }
}
