/*
 * Base for splash adapters: a container set earlier is kept and passed to the subclass's show when
 * internalShow is called.
 */
package com.galnonix.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.galnonix.api.TABaseAdAdapter;
import com.galnonix.final_.goto_.splash.SplashAdListener;

public abstract class TABaseSplashAdAdapter extends TABaseAdAdapter<SplashAdListener> {

    private ViewGroup mContainer;

    /**
     * Must be called before internalShow; otherwise show receives a null container.
     */
    public void setContainer(ViewGroup container) {
        this.mContainer = container;
    }

    @Override
    public void internalShow(Activity activity, SplashAdListener adStatusListener) {
        show(activity, mContainer, adStatusListener);
    }

    protected abstract void show(Activity activity, ViewGroup container, SplashAdListener adListener);

}
