package com.anythink.nativead.unitgroup.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import adstub.AdPlaceholder;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): the content of a self-rendered native ad, which the
 * app's renderer draws. Plain texts, one image, and the placeholder as its media view.
 */
public class CustomNativeAd {

    /** The one image of the stand-in's ads: a 1x1 PNG in the placeholder's colour, loadable offline. */
    private static final String IMAGE_URL = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMIyasCAAJWAT3UOfKnAAAAAElFTkSuQmCC";

    private final Context context;
    private final Runnable onMediaClick;
    private ExtraInfo extraInfo;

    /** Part of the stand-in: {@code onMediaClick} runs on a tap on the media placeholder. */
    public CustomNativeAd(Context context, Runnable onMediaClick) {
        this.context = context;
        this.onMediaClick = onMediaClick;
    }

    /** The stand-in's native ads are drawn by the app's renderer. */
    public boolean isNativeExpress() {
        return false;
    }

    /** A new placeholder each call, so that each rendering has its own. */
    public View getAdMediaView(Object... args) {
        return AdPlaceholder.create(context, onMediaClick);
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** Part of the stand-in: the close view given in the extra info, or null. */
    public View getCloseView() {
        return extraInfo != null ? extraInfo.closeView : null;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescriptionText() {
        return "Ad";
    }

    public String getCallToActionText() {
        return "Open";
    }

    public String getIconImageUrl() {
        return IMAGE_URL;
    }

    public String getMainImageUrl() {
        return IMAGE_URL;
    }

    /** The stand-in's ads carry no ad-choice icon. */
    public String getAdChoiceIconUrl() {
        return null;
    }

    /** The stand-in's ads name no advertiser. */
    public String getAdFrom() {
        return null;
    }

    /** The stand-in's ads carry no logo. */
    public Bitmap getAdLogo() {
        return null;
    }

    /** The stand-in's ads have no icon view; the icon is the image at {@link #getIconImageUrl()}. */
    public View getAdIconView() {
        return null;
    }

    public static class ExtraInfo {

        private final View closeView;

        private ExtraInfo(Builder builder) {
            this.closeView = builder.closeView;
        }

        public static class Builder {
            private View closeView;

            public Builder setCloseView(View closeView) {
                this.closeView = closeView;
                return this;
            }

            public ExtraInfo build() {
                return new ExtraInfo(this);
            }
        }
    }
}
