package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adstub.AdPlaceholder;
import adstub.AdStubActivity;

/**
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): an express (SDK-rendered) ad. render() reports
 * success with the placeholder as the view; that view reports shown when on screen and clicked on a tap, and a long
 * press opens the dislike dialog. As an interstitial it shows on the stand-in ad page.
 */
public class TTNativeExpressAd {

    private final Context context;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private TTAdDislike dislike;
    private View view;

    TTNativeExpressAd(Context context, float width, float height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in's ads download nothing. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** The stand-in's ad is one placeholder, with nothing to slide through. */
    public void setSlideIntervalTime(int intervalMillis) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = new TTAdDislike(activity);
        dislike.setDislikeInteractionCallback(callback);
    }

    public int getImageMode() {
        return TTAdNative.IMAGE_MODE;
    }

    public int getInteractionType() {
        return TTAdNative.INTERACTION_TYPE;
    }

    public void render() {
        TTAdNative.post(() -> {
            if (view == null) {
                view = AdPlaceholder.create(context, () -> {
                    if (listener != null) {
                        listener.onAdClicked(view, TTAdNative.INTERACTION_TYPE);
                    }
                });
                view.setOnLongClickListener(v -> {
                    if (dislike != null) {
                        dislike.showDislikeDialog();
                    }
                    return dislike != null;
                });
                TTAdNative.onceShown(view, () -> {
                    if (listener != null) {
                        listener.onAdShow(view, TTAdNative.INTERACTION_TYPE);
                    }
                });
            }
            if (listener != null) {
                listener.onRenderSuccess(view, width, height);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        AdStubActivity.show(activity, false, new AdStubActivity.Listener() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onAdShow(view, TTAdNative.INTERACTION_TYPE);
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClicked(view, TTAdNative.INTERACTION_TYPE);
                }
            }

            @Override
            public void onClose() {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        dislike = null;
    }
}
