/*
 * Callbacks a splash ad reports: shown and clicked from the shared event type, plus dismissal.
 */
package com.galnonix.final_.goto_.splash;

import com.galnonix.AdEventCallback;
import com.galnonix.api.TAAdInfo;

public interface SplashAdListener extends AdEventCallback {
    @Override
    void onAdShow(TAAdInfo adInfo);

    @Override
    void onAdClick(TAAdInfo adInfo);

    void onAdDismiss(TAAdInfo adInfo);
}
