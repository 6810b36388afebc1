/*
 * Loader for native ads; its destroy, resume and pause calls reach the adapter only once one is
 * set and are ignored before that.
 */
package com.galnonix.final_.goto_.nativead;

import com.galnonix.AdLoader;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;

public class NativeAdLoader extends AdLoader<TABaseNativeAdAdapter, NativeAdListener> {

    public NativeAdLoader(String adPlacementId) {
        super(adPlacementId);
    }

    public void destroyAd() {
        if (adapter != null) {
            adapter.destroy();
        }
    }

    public void resumeAd() {
        if (adapter != null) {
            adapter.resume();
        }
    }

    public void pauseAd() {
        if (adapter != null) {
            adapter.pause();
        }
    }

    @Override
    public int getAdType() {
        return 2;
    }

}
