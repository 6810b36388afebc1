/*
 * Callbacks an interstitial ad reports: shown and clicked from the shared event type, plus video
 * playback ending and closing.
 */
package com.galnonix.final_.goto_.interstitial;

import com.galnonix.AdEventCallback;
import com.galnonix.api.TAAdInfo;

public interface InterstitialAdListener extends AdEventCallback {
    @Override
    void onAdShow(TAAdInfo adInfo);

    @Override
    void onAdClick(TAAdInfo adInfo);

    void onVideoPlayEnd(TAAdInfo adInfo);

    void onAdClosed(TAAdInfo adInfo);
}
