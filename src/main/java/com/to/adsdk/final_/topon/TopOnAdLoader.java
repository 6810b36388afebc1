/*
 * Base for the AnyThink loaders: it builds report info through AnyThinkAdLoader and copies fields
 * of an ATAdInfo into the result config. createCallback() is the variant with no ad info, used for
 * requests and failures.
 */
package com.to.adsdk.final_.topon;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.char_.base.BaseAdWrap;
import com.to.adsdk.loader.AnyThinkAdLoader;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.adsdk.final_.base.AdLoader;
import com.to.tosdk.SdkConfig3;
import continue_.strictfp_.ad.AdReportInfo;

public abstract class TopOnAdLoader<T extends BaseAdWrap> extends AdLoader<T> {


    public TopOnAdLoader(Context context, AdSlot2 adRequest, AdLoadListener listener) {
        super(context, adRequest, listener);
    }

    protected AdReportInfo createCallback() {
        return createCallbackFor(null);
    }

    /**
     * Passing null gives report info with no network details; the loaders pass the ATAdInfo from
     * checkAdStatus or from an event when they have one.
     */
    protected AdReportInfo createCallbackFor(ATAdInfo atAdInfo) {
        return AnyThinkAdLoader.getInstance().buildLoadEvent(adRequest, atAdInfo);
    }


    @Override
    protected void configureResult(SdkConfig3.SdkConfigBuilder builder, AdReportInfo reportInfo) {
        // If the report info or its ATAdInfo is null, the builder is left unchanged.
        if (reportInfo != null) {
            ATAdInfo atAdInfo = reportInfo.getAtAdInfo();
            if (atAdInfo != null) {
                // The eCPM is cast to int, dropping any fraction, so 12.7 is passed to
                // setRetryCount as 12.
                builder.setPosId(String.valueOf(atAdInfo.getNetworkFirmId()))
                       .setAdUnitId(atAdInfo.getNetworkPlacementId())
                       .setIntervalCount(atAdInfo.getEcpmLevel())
                       .setRetryCount((int) atAdInfo.getEcpm());
            }
        }
    }

    @Override
    protected void configureReport(SdkConfig3.SdkConfigBuilder builder) {
        builder.setHost("2");
    }
}
