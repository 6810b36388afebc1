/*
 * App-facing splash callbacks, redeclaring only the dismissal method of SplashAdListener.
 */
package com.galnonix.api.splash;

import com.galnonix.api.TAAdInfo;
import com.galnonix.final_.goto_.splash.SplashAdListener;

public interface TASplashAdEventListener extends SplashAdListener {

    @Override
    void onAdDismiss(TAAdInfo adInfo);

}
