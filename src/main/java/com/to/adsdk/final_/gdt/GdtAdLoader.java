/*
 * Shared base for the com.qq.e loaders: it builds the report info for a request through the
 * getInstance() of the loader in com.to.adsdk.loader, and stamps the report config with a fixed
 * position id.
 */
package com.to.adsdk.final_.gdt;

import android.content.Context;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.char_.base.BaseAdWrap;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.adsdk.final_.base.AdLoader;
import com.to.tosdk.SdkConfig3;
import continue_.strictfp_.ad.AdReportInfo;

public abstract class GdtAdLoader<T extends BaseAdWrap> extends AdLoader<T> {

    public GdtAdLoader(Context context, AdSlot2 adRequest, AdLoadListener listener) {
        super(context, adRequest, listener);
    }

    /**
     * Each call builds a new report info for adRequest; subclasses call it for the request, the
     * load result and errors.
     */
    protected AdReportInfo createCallback() {
        return com.to.adsdk.loader.GdtAdLoader.getInstance().createAdInfo(adRequest);
    }

    @Override
    protected void configureReport(SdkConfig3.SdkConfigBuilder builder) {
        builder.setPosId("8");
    }
}
