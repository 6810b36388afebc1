/*
 * Interstitial adapter base: the public internalShow, typed on InterstitialAdListener, forwards
 * unchanged to the protected show that concrete interstitial adapters implement.
 */
package com.galnonix.api.interstitial;

import android.app.Activity;

import com.galnonix.api.TABaseAdAdapter;
import com.galnonix.final_.goto_.interstitial.InterstitialAdListener;

public abstract class TABaseInterstitialAdAdapter extends TABaseAdAdapter<InterstitialAdListener> {

    protected abstract void show(Activity activity, InterstitialAdListener listener);

    @Override
    public void internalShow(Activity activity, InterstitialAdListener listener) {
        show(activity, listener);
    }
}
