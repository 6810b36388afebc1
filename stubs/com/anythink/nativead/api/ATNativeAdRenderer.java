package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): the app's renderer of a self-rendered native ad.
 * {@link NativeAd#renderAdView} asks it for a view and has it fill that view with the ad.
 */
public interface ATNativeAdRenderer<T> {

    /** {@code networkFirmId} is the firm id of the ad's network (see ATAdInfo#getNetworkFirmId). */
    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T ad);
}
