package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;

import adstub.AdPlaceholder;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): the banner, a view the app adds. A load answers through
 * the listener set at the time and fills the view with the placeholder; the banner reports shown when loaded and
 * on screen, and clicked on a tap. It does not refresh itself.
 */
public class ATBannerView extends FrameLayout {

    private String placementId;
    private ATBannerListener listener;
    private ATAdInfo adInfo;
    private boolean shown;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /** The stand-in's ads download nothing. */
    public void setAdDownloadListener(ATAppDownloadListener listener) {
    }

    public void loadAd() {
        ATSDK.answerLoad(placementId, () -> {
            final ATAdInfo loaded = new ATAdInfo(placementId, null);
            adInfo = loaded;
            shown = false;
            removeAllViews();
            addView(AdPlaceholder.create(getContext(), () -> {
                if (listener != null) {
                    listener.onBannerClicked(loaded);
                }
            }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onBannerLoaded();
            }
            reportShown();
        }, error -> {
            if (listener != null) {
                listener.onBannerFailed(error);
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(adInfo != null, adInfo);
    }

    public void destroy() {
        listener = null;
        adInfo = null;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShown();
    }

    private void reportShown() {
        if (adInfo != null && !shown && isAttachedToWindow()) {
            shown = true;
            if (listener != null) {
                listener.onBannerShow(adInfo);
            }
        }
    }
}
