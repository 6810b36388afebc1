/*
 * Shared base for the loaders that use the TT ad SDK. It sets the report position id and supplies
 * one way to build report info from adRequest alone.
 */
package com.to.adsdk.final_.ttsdk;

import android.content.Context;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.char_.base.BaseAdWrap;
import com.to.adsdk.loader.TtAdLoader;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.adsdk.final_.base.AdLoader;
import com.to.tosdk.SdkConfig3;

import continue_.strictfp_.ad.AdReportInfo;

public abstract class TTAdLoaderBase<T extends BaseAdWrap> extends AdLoader<T> {

    public TTAdLoaderBase(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        super(context, adSlot, listener);
    }



    @Override
    protected void configureReport(SdkConfig3.SdkConfigBuilder configBuilder) {
        configBuilder.setPosId("15");
    }

    /**
     * Report info comes from TtAdLoader.createAdInfo(adRequest) and never from an SDK result. As a
     * result, TT loaders send the same kind of info on request, error and load.
     */
    protected AdReportInfo buildEmptyResult() {
        TtAdLoader.getInstance();
        return TtAdLoader.createAdInfo(adRequest);
    }

}
