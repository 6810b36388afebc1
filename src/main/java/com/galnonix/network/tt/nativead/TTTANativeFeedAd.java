/*
 * Loads a native feed ad and lets the caller draw it with a renderer obtained from the listener,
 * then registers the drawn views with the ad SDK for click and impression tracking. loadAd reads
 * "use_dislike" and requests one ad. show needs both a loaded ad and a non-null listener. It asks
 * the listener for a TANativeAdRender, builds the view from a TTTANativeAdData, registers the
 * click views, and wires up the renderer's dislike view. The returned container is kept in
 * adContainer so the close path can detach it later.
 */
package com.galnonix.network.tt.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdError;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;
import com.galnonix.api.nativead.TANativeAdRender;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.final_.goto_.nativead.NativeAdListener;

import java.util.List;
import java.util.Map;

/**
 * description : toutiao native ad
 */
public class TTTANativeFeedAd extends TTTABaseNativeAd {

    private TTFeedAd feedAd;
    /**
     * The container returned by the renderer. It is set in show and read by removeAdAndClose.
     */
    private ViewGroup adContainer;
    /**
     * Set only when the load settings contain "use_dislike", so a later load without the key keeps
     * the earlier value.
     */
    private boolean useDislike;

    public TTTANativeFeedAd(TABaseNativeAdAdapter nativeAdAdapter) {
        super(nativeAdAdapter);
    }

    @Override
    public void destroy() {
        if (feedAd != null) {
            feedAd.destroy();
        }
    }

    @Override
    public boolean isAdReady() {
        return feedAd != null;
    }

    @Override
    public void loadAd(Context context, AdSourceCfgInfo adSourceCfgInfo, Map<String, Object> loadConfig, NetworkAdLoadListener loadListener) {
        String slotId = adSourceCfgInfo.getAdSlotId();

        // A non-Boolean value makes the cast throw. The exception is caught and useDislike keeps
        // its previous value.
        try {
            if(loadConfig != null && loadConfig.containsKey("use_dislike")) {
                useDislike = (boolean) loadConfig.get("use_dislike");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TTAdNative adLoader = TTAdSdk.getAdManager().createAdNative(context);
        // Requests a single ad with an accepted image size of 640x320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();
        adLoader.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if(loadListener != null)
                    loadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, adSourceCfgInfo.getSourceType(), String.valueOf(errorCode), errorMsg));
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A null or empty list is reported as AD_IS_EMPTY with an empty network code.
                if(ads == null || ads.isEmpty()) {
                    if(loadListener != null)
                        loadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY, adSourceCfgInfo.getSourceType(), "", "TTFeedAd list is empty"));
                } else {
                    feedAd = ads.get(0);
                    if(loadListener != null) loadListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void show(Activity activity, NativeAdListener adListener) {
        // The renderer comes from the listener, so without a listener show does nothing at all.
        if(isAdReady() && adListener != null) {
            TANativeAdRender adRender = adListener.getCustomRender(getTAAdInfo());
            // Without a renderer the failure is reported and the ad is never registered with the
            // SDK.
            if(adRender == null) {
                adListener.onRenderFail(getTAAdInfo(), TAAdError.genTAAdError(TAAdErrorConst.AD_RENDER_FAIL, "toutiao", "", "no TANativeAdRender implementation"));
                return;
            }

            TTTANativeAdData adData = new TTTANativeAdData(feedAd);
            // The renderer builds and returns the container from the ad data; the same container
            // is then registered and passed back in onRenderSuccess.
            ViewGroup container = adRender.onRenderView(activity, adData);
            List<View> clickViews = adRender.getClickViews();
            View dislikeView = adRender.getDislikeView();

            // The same click views are registered both as click views and as creative views.
            // Clicks reach the caller only through onAdCreativeClick.
            feedAd.registerViewForInteraction(container, clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                    if(adListener != null) {
                        adListener.onAdClick(getTAAdInfo());
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ttNativeAd) {
                    if(adListener != null) {
                        adListener.onAdShow(getTAAdInfo());
                    }
                }
            });

            // A dislike view is optional; without one the caller gets no close control from this
            // class.
            if(dislikeView != null) {
                bindClickAndDislike(activity, dislikeView, feedAd, adListener);
            }

            // The container is stored before onRenderSuccess, so a close triggered from within
            // that callback can still find it.
            adContainer = container;
            adListener.onRenderSuccess(container, getTAAdInfo());
        }
    }

    /**
     * With useDislike set, tapping the view opens the SDK's dislike dialog, and only picking a
     * reason closes the ad. Otherwise a tap closes the ad directly.
     */
    private void bindClickAndDislike(Activity activity, View clickView, TTFeedAd ad, NativeAdListener adListener) {
        if (useDislike) {
            TTAdDislike dislikeDialog = ad.getDislikeDialog(activity);
            dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {

                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int i, String s, boolean b) {
                    removeAdAndClose(adListener);
                }

                @Override
                public void onCancel() {
                }
            });

            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(dislikeDialog != null) {
                        dislikeDialog.showDislikeDialog();
                    }
                }
            });
        } else {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without the dislike dialog, any tap on the dislike view closes the ad
                    // immediately.
                    removeAdAndClose(adListener);
                }
            });
        }
    }

    /**
     * Detaches the stored container from its parent when that parent is a ViewGroup. Removal
     * errors are caught, and onAdClosed is then reported whether or not the removal succeeded.
     */
    private void removeAdAndClose(NativeAdListener adListener) {
        if (adContainer != null && adContainer.getParent() != null && adContainer.getParent() instanceof ViewGroup) {
            try {
                ((ViewGroup) adContainer.getParent()).removeView(adContainer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(adListener != null)
            adListener.onAdClosed(getTAAdInfo());
    }
}
