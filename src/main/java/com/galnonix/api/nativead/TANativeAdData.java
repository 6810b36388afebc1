package com.galnonix.api.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * 自渲染原生广告的素材
 */
public interface TANativeAdData {

    String getTitle();

    String getDescription();

    String getAdImageUrl();

    String getIconUrl();

    String getButtonText();

    View getAdIconView();

    View getAdMediaView(Context context);

    Bitmap getAdLogo();
}
