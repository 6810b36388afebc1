/*
 * Builds report info for a new ad request, carrying the trace ID and business scene, with ad
 * source and source ad ID left blank.
 */
package com.to.adsdk.loader;

import continue_.strictfp_.ad.AdReportInfo;

public class AdRequestFactory {

    public static AdReportInfo newRequest(String traceId, String adActionType) {
        AdReportInfo adInfo = new AdReportInfo.AdReportInfoBuilder()
                .setAdSource("")
                .setAdTraceId(traceId)
                .setAdSourceAdId("")
                .setAdScene(adActionType) //取业务场景
                .build();
        return adInfo;
    }

}
