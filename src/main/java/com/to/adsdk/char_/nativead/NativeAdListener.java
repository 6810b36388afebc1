/*
 * Callback base for native wraps with empty default methods, so a caller overrides only the events
 * it needs.
 */
package com.to.adsdk.char_.nativead;

import android.view.View;

import continue_.strictfp_.ad.AdErrorInfo;

public abstract class NativeAdListener {

    public void onAdClosed() {

    }

    public void onAdClick(View view) {

    }

    public void onRenderSuccess(View view, int renderIndex) {

    }

    public void onRenderFail(AdErrorInfo errorInfo) {

    }
}
