/*
 * Native adapter base: the public internalShow, typed on NativeAdListener, forwards unchanged to
 * the protected show that concrete adapters implement, and subclasses must also implement pause,
 * resume and destroy.
 */
package com.galnonix.api.nativead;

import android.app.Activity;

import com.galnonix.api.TABaseAdAdapter;
import com.galnonix.final_.goto_.nativead.NativeAdListener;

public abstract class TABaseNativeAdAdapter extends TABaseAdAdapter<NativeAdListener> {

    protected abstract void show(Activity activity, NativeAdListener listener);

    @Override
    public void internalShow(Activity activity, NativeAdListener listener) {
        show(activity, listener);
    }

    public abstract void pause();
    /**
     Resume Ad
     */
    public abstract void resume();
    /**
     Destroy Ad
     */
    public abstract void destroy();
}
