package com.to.tosdk.adcontrol;

import android.content.Context;

import com.to.tosdk.SdkConfig;

/**
 * Backing implementation for SplashAdManager; load() is invoked once per setProvider().
 */
public interface SplashAdProvider {

    public void show(Context context, SdkConfig adConfig);

    public void load();

    public boolean isReady();
}
