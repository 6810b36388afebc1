/*
 * Subclasses receive either a load error or a loaded native ad wrapper from one load.
 */
package com.to.adsdk.callback;

import com.to.adsdk.char_.nativead.NativeAdWrapBase;

import continue_.strictfp_.ad.AdErrorInfo;

public abstract class AdCallbackBase {

    public abstract void onAdError(AdErrorInfo adErrorInfo);

    public abstract void onAdLoaded(NativeAdWrapBase adWrapBase);
}
