/*
 * Loads one com.qq.e native express ad for the slot named by getSlotName(). The load listener maps
 * the SDK result onto the AdLoadListener: the first returned ad is wrapped in GDTExpressAdWrap,
 * while an empty result or onNoAD becomes an error, each with a fresh report info from
 * createCallback(). Size and video options are applied before the load starts, and onAdRequest is
 * reported once the load call has been issued.
 */
package com.to.adsdk.final_.gdt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.char_.nativead.GDTExpressAdWrap;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.base.common.Logger;
import com.to.adsdk.loader.BaseAdLoader;
import continue_.strictfp_.ad.AdErrorInfo;

import java.util.List;

public class GdtNativeExpressAdLoader extends GdtAdLoader<GDTExpressAdWrap> {
    private static final String TAG = "ToGDTNativeExpressAdLoader";

    public GdtNativeExpressAdLoader(Context context, AdSlot2 adRequest, AdLoadListener adLoadListener) {
        super(context, adRequest, adLoadListener);
    }

    @Override
    protected void loadAd(@NonNull final AdLoadListener listener) {
        NativeExpressAD2 mAdManager = new NativeExpressAD2(context, getSlotName(), new NativeExpressAD2.AdLoadListener() {
            @Override
            public void onLoadSuccess(List<NativeExpressADData2> nativeADData2s) {
                Logger.i("ToSdk", TAG, "onADLoaded");
                // Only the first ad is used. A null or empty list reports onAdError.
                if (nativeADData2s != null && !nativeADData2s.isEmpty()) {
                    NativeExpressADData2 adData = nativeADData2s.get(0);
                    listener.onAdLoaded(new GDTExpressAdWrap(adRequest, adData), createCallback(), false);
                } else {
                    listener.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(BaseAdLoader.ERROR_CODE_AD_EMPTY), BaseAdLoader.AD_EMPTY_MSG), createCallback());
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.i("ToSdk", TAG, "onNoAD");
                // SDK errors keep the SDK's code, turned into a string, and its message, under
                // error type 3 rather than the TYPE_LOAD_FAILED used for an empty list.
                listener.onAdError(new AdErrorInfo(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), createCallback());
            }
        });
        // getAdType() supplies the height and getPriority() the width passed to setAdSize.
        int height = adRequest.getAdType();
        // a height of 0 is requested as -2 (automatic height)
        if (adRequest.getAdType() == 0) {
            height = -2;
        }
        // Only exactly 0 is remapped; any other value, negative ones included, passes through
        // unchanged. Example: getPriority() 300 and getAdType() 0 give setAdSize(300, -2).
        mAdManager.setAdSize(adRequest.getPriority(), height);

        VideoOption2.Builder builder = new VideoOption2.Builder();
        // Videos autoplay on Wi-Fi only and start muted, the detail page plays with sound, and
        // both duration limits are set to 0.
        builder.setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI)
               .setAutoPlayMuted(true)
               .setDetailPageMuted(false)
               .setMaxVideoDuration(0)
               .setMinVideoDuration(0);
        mAdManager.setVideoOption2(builder.build());

        // Called after size and video options are set, so both apply to this request; the argument
        // 1 goes with the success callback using only the list's first element.
        mAdManager.loadAd(1);
        listener.onAdRequest(createCallback());
    }

    @Override
    protected void delegateLoad(Context context, AdSlot2 adSlot2, AdLoadListener listener) {
        AdManager.getInstance().fetchAd(context, adSlot2, listener);
    }
}
