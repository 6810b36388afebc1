/*
 * Splash ad provider that always reports itself ready while loading and showing nothing.
 */
package com.to.tosdk;

import android.content.Context;

import com.to.tosdk.adcontrol.SplashAdProvider;

public class DefaultSdkHandler implements SplashAdProvider {
    @Override
    public void show(Context context, SdkConfig2 config) {

    }

    @Override
    public void load() {

    }

    @Override
    public boolean isReady() {
        return true;
    }
}
