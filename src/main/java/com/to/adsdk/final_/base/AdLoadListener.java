/*
 * Callback contract for one ad load: a request notice, then an error or a loaded ad flagged as
 * cached or fresh.
 */
package com.to.adsdk.final_.base;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

public interface AdLoadListener<T> {
    void onAdRequest(final AdReportInfo callback);

    void onAdError(final AdErrorInfo errorInfo, final AdReportInfo callback);

    void onAdLoaded(final T t, final AdReportInfo callback, final boolean fromCache);
}
