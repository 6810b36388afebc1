/*
 * Loader for splash ads, reporting ad type 1, that can show the loaded ad inside a caller-supplied
 * container view.
 */
package com.galnonix.final_.goto_.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.galnonix.AdLoader;
import com.galnonix.api.splash.TABaseSplashAdAdapter;

public class SplashAdSpec extends AdLoader<TABaseSplashAdAdapter, SplashAdListener> {
    public SplashAdSpec(String placementId) {
        super(placementId);
    }

    @Override
    public int getAdType() {
        return 1;
    }

    /**
     * 在容器视图里显示
     */
    public void showInContainer(Activity activity, ViewGroup container, SplashAdListener listener) {
        TABaseSplashAdAdapter adAdapter = getAdapter();
        // Without an adapter the call does nothing and the listener hears nothing.
        if (adAdapter != null) {
            // The container goes onto the adapter first because the inherited show takes only the
            // activity and listener.
            adAdapter.setContainer(container);
            super.show(activity, listener);
        }
    }
}
