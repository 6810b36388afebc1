/*
 * Callbacks for native ads: beyond show and click it reports the render outcome and closing, and
 * getCustomRender lets the caller supply a renderer for a given ad.
 */
package com.galnonix.final_.goto_.nativead;

import android.view.View;

import com.galnonix.AdEventCallback;
import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.nativead.TANativeAdRender;

public interface NativeAdListener extends AdEventCallback {

    @Override
    void onAdClick(TAAdInfo adInfo);

    @Override
    void onAdShow(TAAdInfo adInfo);

    void onRenderFail(TAAdInfo adInfo, TAAdError adError);

    void onRenderSuccess(View view, TAAdInfo adInfo);

    void onAdClosed(TAAdInfo adInfo);

    TANativeAdRender getCustomRender(TAAdInfo adInfo);

}
