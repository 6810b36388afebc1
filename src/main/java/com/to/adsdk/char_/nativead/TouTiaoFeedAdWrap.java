/*
 * Turns a TouTiao feed ad into a rendered view using one of the shared self-render styles, chosen
 * with the fixed key "15". The first renderView inflates the style's layout, fills it from the ad
 * and registers it with the SDK. Clicks and impressions then come back through the interaction
 * listener, which reports events through TtAdLoader. The dislike control either opens the SDK's
 * dislike dialog or removes the view directly, depending on the native ad config, and both paths
 * end in dismissView.
 */
package com.to.adsdk.char_.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.download.TtDownloadListener;
import com.to.adsdk.loader.TtAdLoader;
import com.to.adsdk.nativead.TTFeedAdInfo;
import com.to.adsdk.nativead.render.NativeRenderBase;
import com.to.adsdk.nativead.render.NativeRenderStyleFactory;
import com.to.adsdk.nativead.render.NativeRenderStyleYesNo;
import com.to.base.common.Logger;

import app.ad.config.AdConfigManager;
import app.ad.config.ItemFilter;

import java.util.List;

/**
 * Self-rendered TouTiao feed ad. The view is inflated and bound only once; later renderView calls
 * re-pick the style and hand the same view to the new listener.
 */
public class TouTiaoFeedAdWrap extends NativeAdWrapBase {

    private TTFeedAd feedAd;
    /**
     * Used both for inflating and, when the popup is enabled, cast to Activity for the dislike
     * dialog.
     */
    private Context context;
    private boolean rendered;
    private View adView;
    private NativeRenderBase renderer;
    /**
     * The callbacks read this field, so events go to the listener from the latest renderView call.
     */
    private NativeAdListener listener;

    public TouTiaoFeedAdWrap(Context context, AdSlot2 ad, TTFeedAd feedAd) {
        super(ad);
        this.context = context;
        this.feedAd = feedAd;
    }

    /**
     * Removes the view from its parent first, then reports the close event, then notifies the
     * listener.
     */
    private void dismissView(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view);

        trackEvent("9000000043");

        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public TTFeedAd getFeedAd() {
        return feedAd;
    }

    @Override
    public void renderView(Context context, NativeAdListener nativeAdListener) {
        this.listener = nativeAdListener;

        // Runs on every call; once setCloseEnabled(true) has happened it stays set for later
        // renders.
        renderer = NativeRenderStyleFactory.create(ad, "15");
        if (renderer instanceof NativeRenderStyleYesNo) {
            setCloseEnabled(true);
        }

        // A null style on the first call leaves adView null, and the listener then receives
        // nothing at all.
        if (adView == null && renderer != null) {
            adView = LayoutInflater.from(this.context).inflate(renderer.getLayoutId(), null);

            if (feedAd != null) {
                renderer.renderAd(this.context, adView, new TTFeedAdInfo(ad, feedAd));
            }
            bindInteraction(adView);
        }
        // Later calls hand the same view to the new listener, even if the factory now returns a
        // different style or none.
        if (adView != null) {
            listener.onRenderSuccess(adView, renderIndex);
        }
    }

    private void bindInteraction(final View interactionView) {
        List<View> clickViews = renderer.getClickViews();
        feedAd.registerViewForInteraction((ViewGroup) interactionView, clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Logger.info("ToSdk", "onAdClicked");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                // Only creative clicks reach the listener and are reported; onAdClicked only logs.
                Logger.info("ToSdk", "onAdCreativeClick", view == interactionView);
                if (listener != null) {
                    listener.onAdClick(view);
                }

                trackEvent("9000000042");

                if (view != interactionView && ad.getInteractionType() != 3) {
                    ad.getInteractionType();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                Logger.info("ToSdk", "onAdShow");

                trackEvent("9000000041");
            }
        });

        feedAd.setDownloadListener(new TtDownloadListener(ad));

        // 渲染dislike
        renderer.updateDislikeVisibility();
        View dislikeView = renderer.getDislikeView();
        if (dislikeView != null) {
            if (dislikeView.getVisibility() == View.VISIBLE) {
                // 根据配置对应显示
                boolean showDislikePopup = false;
                ItemFilter adConfigItem = AdConfigManager.getNativeAdConfig();
                if (adConfigItem != null) {
                    showDislikePopup = adConfigItem.popupEnabled;
                }
                if (showDislikePopup) {
                    if (this.feedAd != null) {
                        // Requires the context given to the constructor to be an Activity.
                        final TTAdDislike dislikeDialog = this.feedAd.getDislikeDialog((Activity)context);
                        if (dislikeDialog != null) {
                            dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                                @Override
                                public void onSelected(int i, String s, boolean b) {
                                    // Any choice in the dialog removes the view, while cancelling
                                    // leaves it in place.
                                    dismissView(interactionView);
                                }

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onShow() {
                                }
                            });
                        }
                        dislikeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dislikeDialog != null) {
                                    dislikeDialog.showDislikeDialog();
                                }
                            }
                        });
                    }
                } else {
                    dislikeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissView(interactionView);
                        }
                    });
                }
            }
        }
    }

    /**
     * Every event uses the same "11" argument and this wrapper's slot.
     */
    private void trackEvent(String eventId) {
        TtAdLoader.getInstance().reportEvent(eventId, "11", ad);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
