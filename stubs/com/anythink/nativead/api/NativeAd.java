package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): one loaded native ad. The app's renderer draws it into
 * an {@link ATNativeAdView}; once prepared, the view reports the impression when on screen, a tap on a click view
 * (or on the media placeholder) reports a click, and a tap on the close view given in the ad's extra info reports a
 * close.
 */
public class NativeAd {

    final ATAdInfo adInfo;
    private final CustomNativeAd customNativeAd;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeAdView adView;
    private boolean impressed;

    NativeAd(Context context, ATAdInfo adInfo) {
        this.adInfo = adInfo;
        this.customNativeAd = new CustomNativeAd(context, this::click);
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    /** The stand-in's ads download nothing. */
    public void setAdDownloadListener(ATAppDownloadListener listener) {
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer) {
        adView = view;
        View content = renderer.createView(view.getContext(), adInfo.getNetworkFirmId());
        renderer.renderAdView(content, customNativeAd);
        if (content.getParent() != view) {
            view.removeAllViews();
            view.addView(content);
        }
    }

    /** {@code closeLayoutParams} would place a close control of the SDK's own; the stand-in draws none. */
    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams closeLayoutParams) {
        adView = view;
        List<View> targets = clickViews == null || clickViews.isEmpty() ? Collections.singletonList(view) : clickViews;
        for (View target : targets) {
            target.setOnClickListener(v -> click());
        }
        View closeView = customNativeAd.getCloseView();
        if (closeView != null) {
            closeView.setOnClickListener(v -> {
                if (dislikeListener != null) {
                    dislikeListener.onAdCloseButtonClick(view, adInfo);
                }
            });
        }
        if (view.isAttachedToWindow()) {
            impress();
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    impress();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void impress() {
        if (!impressed) {
            impressed = true;
            if (eventListener != null) {
                eventListener.onAdImpressed(adView, adInfo);
            }
        }
    }

    private void click() {
        if (eventListener != null) {
            eventListener.onAdClicked(adView, adInfo);
        }
    }

    /** The stand-in's ads have no video to pause. */
    public void onPause() {
    }

    /** The stand-in's ads have no video to resume. */
    public void onResume() {
    }

    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}
