/*
 * Holds an ad through a soft reference together with its AdReportInfo and creation time. getAd
 * returns null once the ad has been collected.
 */
package com.to.adsdk.final_.base;

import continue_.strictfp_.ad.AdReportInfo;

import java.lang.ref.SoftReference;

public class CachedAd<T> {
    public SoftReference<T> adRef;
    public AdReportInfo listener;
    public long cacheTime;

    public CachedAd(final T t, final AdReportInfo listener) {
        adRef = new SoftReference<>(t);
        this.listener = listener;

        cacheTime = System.currentTimeMillis();
    }

    protected T getAd() {
        return adRef != null ? adRef.get() : null;
    }
}
