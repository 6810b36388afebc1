/*
 * Base for reward video adapters: the shared internalShow entry point passes the activity and
 * listener straight to the show method each subclass must implement.
 */
package com.galnonix.api.rewardvideo;

import android.app.Activity;

import com.galnonix.api.TABaseAdAdapter;
import com.galnonix.final_.goto_.rewardvideo.RewardVideoAdListener;

public abstract class TABaseRewardVideoAdAdapter extends TABaseAdAdapter<RewardVideoAdListener> {

    @Override
    public void internalShow(Activity activity, RewardVideoAdListener adStatusListener) {
        show(activity, adStatusListener);
    }

    protected abstract void show(Activity activity, RewardVideoAdListener adListener);

}
