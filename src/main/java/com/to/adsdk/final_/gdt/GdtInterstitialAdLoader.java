/*
 * Loads a com.qq.e interstitial by handing the request to a GdtInterstitialWrap, which receives
 * the load listener directly, then reports the request to that listener.
 */
package com.to.adsdk.final_.gdt;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.interstitial.GdtInterstitialWrap;
import com.to.adsdk.final_.base.AdLoadListener;

public class GdtInterstitialAdLoader extends GdtAdLoader<GdtInterstitialWrap> {
    private static final String TAG = "ToGDTInterstitialAdLoader";

    public GdtInterstitialAdLoader(Context context, AdSlot2 adRequest, AdLoadListener adLoadListener) {
        super(context, adRequest, adLoadListener);
    }

    @Override
    protected void loadAd(@NonNull final AdLoadListener listener) {
        // context is cast to Activity, so this loader must be built with an Activity context or
        // the cast throws ClassCastException.
        GdtInterstitialWrap unityInterstitialWrap = new GdtInterstitialWrap((Activity) context, adRequest, listener);
        unityInterstitialWrap.loadAd();
        // The request is reported once the wrap has started loading; load results come back
        // through the listener passed into the wrap, not from this method.
        listener.onAdRequest(createCallback());
    }

    @Override
    protected void delegateLoad(Context context, AdSlot2 adSlot2, AdLoadListener listener) {
        AdManager.getInstance().showAd(context, adSlot2, listener);
    }
}
