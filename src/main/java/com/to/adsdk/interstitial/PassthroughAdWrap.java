/*
 * Acts as an interstitial with no network ad behind it: it is always valid, and show displays
 * nothing but at once reports a close carrying a request built from the wrapper's image URL and
 * title.
 */
package com.to.adsdk.interstitial;

import android.app.Activity;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.AdRequestFactory;
import continue_.strictfp_.for_.interstitial.InterstitialListener;

public class PassthroughAdWrap extends AdWrap {

    public PassthroughAdWrap(AdSlot2 ad) {
        super(ad);
    }

    @Override
    public void show(Activity activity, InterstitialListener listener) {
        if (listener != null) listener.onClose(AdRequestFactory.newRequest(getImageUrl(), getTitle()));
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
