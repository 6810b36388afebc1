/*
 * Callbacks a banner ad reports: shown and clicked from the shared event type, plus closed, and
 * rendering that yields a view or an error.
 */
package com.galnonix.final_.goto_.banner;

import android.view.View;

import com.galnonix.AdEventCallback;
import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;

public interface BannerAdListener extends AdEventCallback {
    @Override
    void onAdShow(TAAdInfo adInfo);

    @Override
    void onAdClick(TAAdInfo adInfo);

    void onAdClosed(TAAdInfo adInfo);

    void onRenderSuccess(View adView, TAAdInfo adInfo);

    void onRenderFail(TAAdInfo adInfo, TAAdError adError);
}
