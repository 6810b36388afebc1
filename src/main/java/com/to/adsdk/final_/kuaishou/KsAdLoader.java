/*
 * Shared base for the KsAdSDK loaders. It turns the slot name into a numeric ad code id, tags
 * every report with a fixed position id, and builds the AdReportInfo that goes with each callback.
 */
package com.to.adsdk.final_.kuaishou;

import android.content.Context;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.char_.base.BaseAdWrap;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.adsdk.final_.base.AdLoader;
import com.to.tosdk.SdkConfig3.SdkConfigBuilder;
import continue_.strictfp_.ad.AdReportInfo;

public abstract class KsAdLoader<T extends BaseAdWrap> extends AdLoader<T> {
    public KsAdLoader(Context context, AdSlot2 adRequest, AdLoadListener listener) {
        super(context, adRequest, listener);
    }

    protected long getAdCodeId() {
        return com.to.adsdk.loader.KsAdLoader.getInstance().parseAdCodeId(getSlotName());
    }

    @Override
    protected void configureReport(final SdkConfigBuilder builder) {
        builder.setPosId("28");
    }

    /**
     * Builds a new info object on each call.
     */
    protected AdReportInfo getResponseCallback() {
        return com.to.adsdk.loader.KsAdLoader.getInstance().buildLoadEvent(adRequest);
    }
}
