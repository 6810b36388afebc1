/*
 * Contract a splash-ad source implements: load ahead, report readiness, then show with a config.
 */
package com.to.tosdk.adcontrol;

import android.content.Context;

import com.to.tosdk.SdkConfig2;

public interface SplashAdProvider {

    public void show(Context context, SdkConfig2 adConfig);

    public void load();

    public boolean isReady();
}
