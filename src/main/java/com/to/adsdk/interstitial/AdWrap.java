/*
 * Base for interstitial wrappers: each subclass adapts one ad network's object, overrides the
 * inherited validity check and displays through show with a caller-supplied listener.
 */
package com.to.adsdk.interstitial;

import android.app.Activity;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.char_.base.BaseAdWrap;
import continue_.strictfp_.for_.interstitial.InterstitialListener;

public abstract class AdWrap extends BaseAdWrap {
    public AdWrap(AdSlot2 ad) {
        super(ad);
    }


    public abstract void show(Activity activity, InterstitialListener listener);


    public interface AdListener {
        void onAdShow();

        void onAdClose();

    }
}
