/*
 * Base class for draw-video ad wrappers. Each subclass builds the ad's view in renderView and
 * reports the outcome through a DrawAdListener.
 */
package com.to.adsdk.char_.draw;

import android.content.Context;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.char_.base.BaseAdWrap;

public abstract class DrawAdWrap extends BaseAdWrap {

    public DrawAdWrap(AdSlot2 adSlot) {
        super(adSlot);
    }

    public abstract void renderView(Context context, DrawAdListener listener);
}
