/*
 * Wraps a GDT express ad whose view the SDK renders. renderView stores the listener, registers an
 * event listener and starts rendering, and the outcome arrives later through onRenderSuccess or
 * onRenderFail. Click, exposure and close are only reported to the GdtAdLoader singleton with type
 * "11" and are not passed to the NativeAdListener. Pause and resume do nothing, and destroy
 * releases the ad.
 */
package com.to.adsdk.char_.nativead;

import android.content.Context;

import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.base.common.Logger;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

public class GDTExpressAdWrap extends NativeAdWrapBase {
    public static final String TAG = "GDTNativeAdWrap";

    private NativeExpressADData2 expressAd;

    private NativeAdListener listener;


    public GDTExpressAdWrap(AdSlot2 adSlot2, NativeExpressADData2 ad) {
        super(adSlot2);
        expressAd = ad;
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    public AdReportInfo buildAdInfo() {
        return GdtAdLoader.getInstance().createAdInfo(ad);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void renderView(Context context, NativeAdListener adlistener) {
        if (expressAd == null) {
            return;
        }

        // Kept in a field, so the callbacks reach whichever listener the latest renderView call
        // supplied.
        this.listener = adlistener;

        expressAd.setAdEventListener(new AdEventListener() {
            @Override
            public void onClick() {
                Logger.info("ToSdk", TAG, "onClick: " + expressAd);

                reportEvent("9000000042");
            }

            @Override
            public void onExposed() {
                Logger.info("ToSdk", TAG, "onExposed: " + expressAd);

                reportEvent("9000000041");
            }

            @Override
            public void onRenderFail() {
                Logger.info("ToSdk", TAG, "onRenderFail: " + expressAd);

                if (listener != null) {
                    // The failure carries the fixed values 1 and "-9991", the same values
                    // TANativeAdWrap sends when its ad is not ready.
                    listener.onRenderFail(new AdErrorInfo(1, String.valueOf(-9991), "ad render error"));
                }
            }

            @Override
            public void onRenderSuccess() {
                Logger.info("ToSdk", TAG, "onRenderSuccess: " + expressAd);

                if (listener != null) {
                    // renderIndex is inherited and passed through unchanged with the view the SDK
                    // rendered.
                    listener.onRenderSuccess(expressAd.getAdView(), renderIndex);
                }

            }

            @Override
            public void onAdClosed() {
                Logger.info("ToSdk", TAG, "onAdClosed: " + expressAd);

                reportEvent("9000000043");
            }
        });
        expressAd.render();
    }

    private void reportEvent(String eventName) {
        GdtAdLoader.getInstance().reportEvent(eventName, "11", ad);
    }
}
