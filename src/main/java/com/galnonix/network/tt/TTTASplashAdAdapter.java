/*
 * Loads and shows splash ads through the openadsdk API for the framework's splash slot.
 * loadNetworkAd sizes the requested image from local extras or the screen, and it reports an SDK
 * error, a timeout or a stored ad. show, which needs a loaded ad, first sets interaction
 * callbacks. It then adds the SDK's splash view to the given container at full size. Both the skip
 * event and the time-over event end as a dismiss on the listener.
 */
package com.galnonix.network.tt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.api.splash.TABaseSplashAdAdapter;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.final_.goto_.splash.SplashAdListener;

import java.util.Map;

public class TTTASplashAdAdapter extends TABaseSplashAdAdapter {

    private TTSplashAd splashAd;

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo initInfo,@NonNull NetworkSDKInitCallback callback) {
        TTTAInitManager.getInstance().initSDK(context,initInfo,callback);
    }

    @Override
    public boolean isAdReady() {
        return splashAd != null;
    }

    @Override
    protected void loadNetworkAd(Context context, final AdSourceCfgInfo sourceCfg, Map<String, Object> localExtras) {
        String adSlotId = sourceCfg.getAdSlotId();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(adSlotId);
        // Each dimension is read on its own, so a bad width value still lets a valid height
        // through.
        int width = 0,height = 0;
        try {
            // A missing key, a null value or a non-Integer value leaves the dimension at 0,
            // because the failed cast throws before the assignment.
            width = localExtras != null && localExtras.containsKey("size_width") ? (int) localExtras.get("size_width") : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            height = localExtras != null && localExtras.containsKey("size_height") ? (int) localExtras.get("size_height") : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each zero or negative dimension falls back to the matching screen pixel size. For
        // example, a size_width of 720 with no size_height on a 1080x2340 screen requests
        // 720x2340.
        builder.setImageAcceptedSize(width > 0 ? width : context.getResources().getDisplayMetrics().widthPixels, height > 0 ? height : context.getResources().getDisplayMetrics().heightPixels);
        mTTAdNative.loadSplashAd(builder.build(), new TTAdNative.SplashAdListener() {
                                @Override
                                public void onError(int code, String message) {
                                    onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE,sourceCfg.getSourceType(),
                                            String.valueOf(code),message));
                                }

                                @Override
                                public void onTimeout() {
                                    // A timeout is reported as its own error code, separate from
                                    // SDK errors, and carries no SDK code.
                                    onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_LOAD_TIMEOUT,sourceCfg.getSourceType(),"","onTimeout"));
                                }

                                @Override
                                public void onSplashAdLoad(TTSplashAd ad) {
                                    // Stored in the load callback, so isAdReady becomes true at
                                    // the same moment onAdLoaded is reported.
                                    splashAd = ad;
                                    onAdLoaded();
                                }
                            });
    }

    @Override
    protected void show(Activity activity, ViewGroup container, final SplashAdListener listener) {
        if(isAdReady()){
            // Callbacks are attached before the view is added, so the first show event can reach
            // the listener.
            splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if(listener != null){
                        listener.onAdClick(getTAAdInfo());
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    if(listener != null){
                        listener.onAdShow(getTAAdInfo());
                    }
                }

                // A user skip and a natural time-out both end the splash, so each one reports the
                // same dismiss callback.
                @Override
                public void onAdSkip() {
                    if(listener != null){
                        listener.onAdDismiss(getTAAdInfo());
                    }
                }

                @Override
                public void onAdTimeOver() {
                    if(listener != null){
                        listener.onAdDismiss(getTAAdInfo());
                    }
                }
            });
            // The splash view is fetched from the loaded ad each time show runs.
            View view = splashAd.getSplashView();
            // With a null container the view is never attached, and no callback reports that case.
            if(container != null){
                container.addView(view,new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }
}
