package com.to.adsdk.callback;

/**
 * @see com.to.adsdk.final_.base.AdLoadListener
 */
public interface AdLoadListener extends com.to.adsdk.final_.base.AdLoadListener {
}
