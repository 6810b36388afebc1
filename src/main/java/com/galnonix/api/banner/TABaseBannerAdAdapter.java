/*
 * Banner adapter base whose public internalShow, typed on BannerAdListener, forwards unchanged to
 * the protected show that each concrete banner adapter implements.
 */
package com.galnonix.api.banner;

import android.app.Activity;

import com.galnonix.api.TABaseAdAdapter;
import com.galnonix.final_.goto_.banner.BannerAdListener;

public abstract class TABaseBannerAdAdapter extends TABaseAdAdapter<BannerAdListener> {

    protected abstract void show(Activity activity, BannerAdListener listener);

    @Override
    public void internalShow(Activity activity, BannerAdListener listener) {
        show(activity,listener);
    }
}
