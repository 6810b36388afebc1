/*
 * Loader bound to a placement id that pairs interstitial adapters with interstitial listeners and
 * reports ad type 4.
 */
package com.galnonix.final_.goto_.interstitial;

import com.galnonix.AdLoader;
import com.galnonix.api.interstitial.TABaseInterstitialAdAdapter;

public class InterstitialAdSpec extends AdLoader<TABaseInterstitialAdAdapter, InterstitialAdListener> {
    public InterstitialAdSpec(String placementId) {
        super(placementId);
    }

    @Override
    public int getAdType() {
        return 4;
    }
}
