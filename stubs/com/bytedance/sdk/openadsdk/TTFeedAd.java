package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import adstub.AdPlaceholder;

/**
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a self-rendered feed ad. Plain texts, one image,
 * and the placeholder as its media view. Once registered, the container reports shown when on screen, and a tap on
 * a click view, a creative view or the media view reports a click.
 */
public class TTFeedAd extends TTNativeAd {

    private final Context context;
    private AdInteractionListener listener;
    private View adView;

    TTFeedAd(Context context) {
        this.context = context;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "Ad";
    }

    public String getButtonText() {
        return "Open";
    }

    public TTImage getIcon() {
        return new TTImage(TTAdNative.IMAGE_URL);
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(TTAdNative.IMAGE_URL));
    }

    public int getImageMode() {
        return TTAdNative.IMAGE_MODE;
    }

    /** The stand-in's ads carry no logo. */
    public Bitmap getAdLogo() {
        return null;
    }

    public View getAdView() {
        if (adView == null) {
            adView = AdPlaceholder.create(context, () -> {
                if (listener != null) {
                    listener.onAdCreativeClick(adView, this);
                }
            });
        }
        return adView;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            AdInteractionListener listener) {
        this.listener = listener;
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> {
                    if (this.listener != null) {
                        this.listener.onAdClicked(v, this);
                    }
                });
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(v -> {
                    if (this.listener != null) {
                        this.listener.onAdCreativeClick(v, this);
                    }
                });
            }
        }
        TTAdNative.onceShown(container, () -> {
            if (this.listener != null) {
                this.listener.onAdShow(this);
            }
        });
    }

    /** The stand-in's ads download nothing. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike(activity);
    }

    public void destroy() {
        listener = null;
    }
}
