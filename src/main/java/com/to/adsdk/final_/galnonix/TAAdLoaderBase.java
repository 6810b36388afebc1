/*
 * Shared base for the loaders that wrap TA ad types. It sets the report host, turns a TAAdInfo
 * into an AdReportInfo through the TaAdLoader singleton, and copies fields from that info into the
 * config builder. Subclasses call buildEmptyResult or buildResult from their platform callbacks.
 */
package com.to.adsdk.final_.galnonix;

import android.content.Context;

import com.galnonix.api.TAAdInfo;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.char_.base.BaseAdWrap;
import com.to.adsdk.loader.TaAdLoader;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.adsdk.final_.base.AdLoader;
import com.to.tosdk.SdkConfig3;

import continue_.strictfp_.ad.AdReportInfo;

public abstract class TAAdLoaderBase<T extends BaseAdWrap> extends AdLoader<T> {

    public TAAdLoaderBase(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        super(context, adSlot, listener);
    }

    @Override
    protected void configureReport(SdkConfig3.SdkConfigBuilder configBuilder) {
        configBuilder.setHost("5");
    }


    /**
     * Report info for request and error events, built by passing a null TAAdInfo to buildResult.
     */
    protected AdReportInfo buildEmptyResult() {
        return buildResult(null);
    }

    protected AdReportInfo buildResult(TAAdInfo mListAdStatus) {
        AdReportInfo info = TaAdLoader.getInstance().buildLoadEvent(adRequest, mListAdStatus);
        return info;
    }


    @Override
    protected void configureResult(SdkConfig3.SdkConfigBuilder configBuilder, AdReportInfo info) {
        if (info != null) {
            // Nothing is set when info is null. Otherwise the builder gets the ad source, its ad
            // id, and the eCPM narrowed to int by the cast.
            configBuilder.setPosId(info.getAdSource()).setAdUnitId(info.getAdSourceAdId()).setRetryCount((int) info.getEcpm());
        }

    }
}
