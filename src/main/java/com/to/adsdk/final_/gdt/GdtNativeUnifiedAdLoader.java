/*
 * Loads a com.qq.e native unified ad for getSlotName() and reports the outcome through the
 * AdLoadListener given to loadAd. Success wraps the first returned item in GDTNativeUnifiedAdWrap;
 * an empty result becomes an ad-empty load error and onNoAD becomes an error carrying the SDK code
 * and message. Every callback gets its own report info from createCallback().
 */
package com.to.adsdk.final_.gdt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.char_.nativead.GDTNativeUnifiedAdWrap;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.base.common.Logger;
import com.to.adsdk.loader.BaseAdLoader;
import continue_.strictfp_.ad.AdErrorInfo;

import java.util.List;

public class GdtNativeUnifiedAdLoader extends GdtAdLoader<GDTNativeUnifiedAdWrap> {
    private static final String TAG = "ToGDTNativeUnifiedAdLoader";

    public GdtNativeUnifiedAdLoader(Context context, AdSlot2 adRequest, AdLoadListener adLoadListener) {
        super(context, adRequest, adLoadListener);
    }

    /**
     * Only the first ad in the list is wrapped. A null or empty list produces an error callback.
     */
    @Override
    protected void loadAd(@NonNull final AdLoadListener listener) {
        NativeUnifiedAD mAdManager = new NativeUnifiedAD(context, getSlotName(), new NativeADUnifiedListener() {

            @Override
            public void onADLoaded(List<NativeUnifiedADData> nativeADDataRefList) {
                Logger.i("ToSdk", TAG, "onADLoaded");
                // A null or empty result reports onAdError.
                if (nativeADDataRefList != null && !nativeADDataRefList.isEmpty()) {
                    NativeUnifiedADData adData = nativeADDataRefList.get(0);
                    listener.onAdLoaded(new GDTNativeUnifiedAdWrap(adRequest, adData), createCallback(), false);
                } else {
                    listener.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(BaseAdLoader.ERROR_CODE_AD_EMPTY), BaseAdLoader.AD_EMPTY_MSG), createCallback());
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.i("ToSdk", TAG, "onNoAD");
                // Unlike the empty-list case, which uses TYPE_LOAD_FAILED and the ad-empty
                // constants, this path uses type 3 with the SDK's own code turned into a string.
                listener.onAdError(new AdErrorInfo(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), createCallback());
            }
        });
        // Issues the request with argument 1; onAdRequest is sent as soon as loadData returns,
        // without waiting for either callback.
        mAdManager.loadData(1);
        listener.onAdRequest(createCallback());
    }

    @Override
    protected void delegateLoad(Context context, AdSlot2 adSlot2, AdLoadListener listener) {
        AdManager.getInstance().fetchAd(context, adSlot2, listener);
    }
}
