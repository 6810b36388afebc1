/*
 * Public splash ad: it creates a SplashAdSpec for its placement through the base class and, on
 * show, places the ad in the given container while relaying callbacks.
 */
package com.galnonix.api.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.TABaseAd;
import com.galnonix.final_.goto_.splash.SplashAdListener;
import com.galnonix.final_.goto_.splash.SplashAdSpec;

public class TASplashAd extends TABaseAd<SplashAdSpec, TASplashAdEventListener> {

    public TASplashAd(Context context, String adPlacementId, TAAdLoadListener adLoadListener) {
        super(context, adPlacementId, adLoadListener);
    }

    /**
     * Does nothing if the base class holds no loader; the container is passed straight to the
     * loader's showInContainer.
     */
    public void show(Activity activity, ViewGroup container) {
        if (mTAAdLoader != null) {
            mTAAdLoader.showInContainer(activity, container, new SplashAdListener() {
                @Override
                public void onAdDismiss(TAAdInfo adInfo) {
                    // Only dismissal reaches mEventListener directly, and only when one is set;
                    // show and click go through the base class hooks.
                    if (mEventListener != null) {
                        mEventListener.onAdDismiss(adInfo);
                    }
                }

                @Override
                public void onAdShow(TAAdInfo adInfo) {
                    onAdShowEvent(adInfo);
                }

                @Override
                public void onAdClick(TAAdInfo adInfo) {
                    onAdClickEvent(adInfo);
                }
            });
        }
    }

    @Override
    protected SplashAdSpec newTAAdLoader(String adPlacementId) {
        return new SplashAdSpec(adPlacementId);
    }
}
