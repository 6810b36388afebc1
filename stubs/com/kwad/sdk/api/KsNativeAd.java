package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import adstub.AdPlaceholder;

/**
 * Stand-in for the Kuaishou ad SDK self-rendered ad: plain texts, a placeholder picture (a data URI, so no network)
 * and the placeholder as its media view. registerViewForInteraction makes the click views report clicks and reports
 * the show once the ad view is on screen.
 */
public class KsNativeAd {

    /** Stand-in for the Kuaishou self-rendered ad callbacks. */
    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
    }

    /** A solid grey 64x36 PNG. */
    private static final String IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAEAAAAAkCAIAAAC2bqvFAAAAO0lEQVR42"
            + "u3PMQ0AAAgDsPm/EMGNRjRwkjSpgaZ6XouAgICAgICAgICAgICAgICAgICAgICAgICAwM0CiyTy8U/iN00AAAAASUVORK5CYII=";

    private final long posId;
    private final int index;
    private boolean shown;

    KsNativeAd(long posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public String getAppName() {
        return "Ad " + index;
    }

    public String getAdDescription() {
        return "Stand-in ad " + index + " for position " + posId;
    }

    public String getActionDescription() {
        return "View";
    }

    public String getAppIconUrl() {
        return IMAGE;
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(IMAGE));
    }

    /** The network's small logo: a solid grey block. */
    public Bitmap getSdkLogo() {
        Bitmap logo = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return AdPlaceholder.create(context, null);
    }

    public void registerViewForInteraction(ViewGroup adView, List<View> clickViews, AdInteractionListener listener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                if (view != null) {
                    view.setOnClickListener(v -> listener.onAdClicked(v, this));
                }
            }
        }
        if (adView == null) {
            return;
        }
        if (adView.isAttachedToWindow()) {
            show(listener);
        } else {
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    show(listener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void show(AdInteractionListener listener) {
        if (!shown) {
            shown = true;
            listener.onAdShow(this);
        }
    }
}
