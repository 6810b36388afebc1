package com.to.adsdk.callback;

/**
 * @see com.to.adsdk.loader.base.AdLoadListener
 */
public interface AdLoadListener extends com.to.adsdk.loader.base.AdLoadListener {
}
