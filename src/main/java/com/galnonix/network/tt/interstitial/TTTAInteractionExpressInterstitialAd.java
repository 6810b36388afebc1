/*
 * Loads an interstitial express ad from the ad SDK and displays it once the SDK has rendered it.
 * loadAd takes the width from the "size_width" load setting, or the screen width, and derives the
 * height from the placement size's aspect ratio. It then keeps the first ad the SDK returns. show
 * attaches an interaction listener and starts rendering. The popup is opened only from
 * onRenderSuccess, so a failed render shows nothing and produces no callback. The call order is
 * loadAd, then onAdLoaded, then show.
 */
package com.galnonix.network.tt.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdError;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.final_.goto_.interstitial.InterstitialAdListener;
import com.galnonix.network.tt.TTBannerSize;
import com.galnonix.network.tt.TTTAInterstitialAdAdapter;
import com.galnonix.network.tt.TTUtil;

import java.util.List;
import java.util.Map;

/**
 * description ：toutiao express interstitial ad
 */
public class TTTAInteractionExpressInterstitialAd extends TTTABaseInterstitialAd {

    private TTNativeExpressAd expressAd;

    public TTTAInteractionExpressInterstitialAd(TTTAInterstitialAdAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean isAdReady() {
        return expressAd != null;
    }

    @Override
    public void loadAd(Context context, AdSourceCfgInfo adSourceCfgInfo, Map<String, Object> loadConfig, NetworkAdLoadListener loadListener) {
        String slotId = adSourceCfgInfo.getAdSlotId();

        // Zero means "not given". A value that is not an Integer makes the cast throw; the
        // exception is caught and the width stays 0.
        int expectWidthPx = 0;
        try {
            if(loadConfig != null && loadConfig.containsKey("size_width")) {
                expectWidthPx = (int) loadConfig.get("size_width");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both a missing width and a non-positive width fall back to the full screen width in
        // pixels.
        if(expectWidthPx <= 0) { // default is screen width
            expectWidthPx = context.getResources().getDisplayMetrics().widthPixels;
        }

        int placeHolderSize = adSourceCfgInfo.getPlacementSize();
        // Only the aspect ratio of the placement size is used. For example, with a 1x1 size a 1080
        // px width gives a 1080 px height.
        int expressHeightPx = computeExpressHeight(expectWidthPx, placeHolderSize);
        TTAdNative adLoader = TTAdSdk.getAdManager().createAdNative(context);

        // orientation 1: vertical
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setOrientation(1)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(TTUtil.px2dp(context, expectWidthPx), TTUtil.px2dp(context, expressHeightPx))
                .build();
        // Asynchronous: the outcome arrives in onError or onNativeExpressAdLoad.
        adLoader.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if(loadListener != null) {
                    loadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, adSourceCfgInfo.getSourceType(),
                            String.valueOf(errorCode), errorMsg));
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list counts as a load failure with AD_IS_EMPTY and an empty
                // network code, not as an SDK error.
                if(ads == null || ads.isEmpty()) {
                    if(loadListener != null)
                        loadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY, adSourceCfgInfo.getSourceType(), "", "TTNativeExpressAd list is empty"));
                } else {
                    // Only the first ad is kept; any further ads in the list are ignored.
                    expressAd = ads.get(0);
                    if(loadListener != null) loadListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void show(Activity activity, InterstitialAdListener adListener) {
        if(isAdReady()) {
            // The listener must be in place before render(), because the popup itself is opened
            // from onRenderSuccess.
            expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    if(adListener != null)
                        adListener.onAdClick(getTAAdInfo());
                }

                @Override
                public void onAdDismiss() {
                    if(adListener != null)
                        adListener.onAdClosed(getTAAdInfo());
                }

                @Override
                public void onAdShow(View view, int i) {
                    if(adListener != null)
                        adListener.onAdShow(getTAAdInfo());
                }

                // A render failure is not passed to adListener, so the caller sees neither a show
                // nor a close.
                @Override
                public void onRenderFail(View view, String s, int i) {
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    // The popup is opened here, on the activity captured from the show call.
                    // Nothing appears until rendering succeeds.
                    expressAd.showInteractionExpressAd(activity);
                }
            });

            expressAd.render();
        }
    }

    /**
     * Looks up the banner size for the placement, defaulting to SIZE1x1, and scales expectWidth by
     * its height/width ratio in integer math. Multiplying before dividing keeps precision. For a
     * size with width 3 and height 2, a 1080 px width gives 1080*2/3 = 720.
     */
    private int computeExpressHeight(int expectWidth, int placeHolder) {
        TTBannerSize size = TTBannerSize.getTTBannerSize(placeHolder, TTBannerSize.SIZE1x1);
        return expectWidth * size.getHeight() / size.getWidth();
    }
}
