/*
 * Loads an AnyThink native ad for getSlotName(). Sizes go to the SDK as a local-extra map before
 * the request, and the load listener either wraps the ATNative in an AnyThinkNativeAdWrap with
 * report info from its top ad, or reports the AnyThink error with report info lacking ad details.
 */
package com.to.adsdk.final_.topon;

import android.content.Context;

import androidx.annotation.NonNull;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.char_.nativead.AnyThinkNativeAdWrap;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.base.common.Logger;
import continue_.strictfp_.ad.AdErrorInfo;

import java.util.HashMap;
import java.util.Map;

public class TopOnNativeAdLoader extends TopOnAdLoader<AnyThinkNativeAdWrap> {
    private static final String TAG = "ToATNativeAdLoader";

    /**
     * The load callback reads this field when it fires, so a second loadAd on the same loader
     * would make that callback wrap the newer ATNative.
     */
    private ATNative nativeAd;

    public TopOnNativeAdLoader(Context context, AdSlot2 adRequest, AdLoadListener<AnyThinkNativeAdWrap> adLoadListener) {
        super(context, adRequest, adLoadListener);
    }

    @Override
    protected void loadAd(@NonNull final AdLoadListener listener) {
        nativeAd = new ATNative(context, getSlotName(), new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                Logger.d("ToSdk", TAG, "loadNativeAd onNativeAdLoaded", getSlotName());
                listener.onAdLoaded(new AnyThinkNativeAdWrap(nativeAd, adRequest), createCallbackFor(nativeAd.checkAdStatus().getATTopAdInfo()), false);
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Logger.e("ToSdk", TAG, "loadNativeAd onNativeAdLoadFail", adError.getCode(), adError.getDesc(), getSlotName());
                listener.onAdError(new AdErrorInfo(adError), createCallback());
            }
        });

        Logger.d("ToSdk", TAG, "ATNativeAdWrap", adRequest.getPriority(), adRequest.getAdType());
        Map<String, Object> localExtra = new HashMap<>();
        // Width comes from getPriority() and height from getAdType(); for height 0 two extra keys
        // are added, tt_image_height 0 and gdtad_height -2, the same -2 the com.qq.e express
        // loader uses for height 0.
        localExtra.put("key_width", adRequest.getPriority());
        localExtra.put("key_height", adRequest.getAdType());
        if (adRequest.getAdType() == 0) {
            localExtra.put("tt_image_height", 0);
            localExtra.put("gdtad_height", -2);
        }
        nativeAd.setLocalExtra(localExtra);

        // makeAdRequest runs after setLocalExtra so the sizes apply to this request, and
        // onAdRequest follows without waiting for the result.
        nativeAd.makeAdRequest();
        listener.onAdRequest(createCallback());
    }

    @Override
    protected void delegateLoad(Context context, AdSlot2 adSlot2, AdLoadListener listener) {
        AdManager.getInstance().fetchAd(context, adSlot2, listener);
    }
}
