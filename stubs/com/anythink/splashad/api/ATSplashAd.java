package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;

import java.util.Map;

import adstub.AdPlaceholder;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): a splash ad. A load answers through the listener; show
 * puts the placeholder with a skip control into the container and reports shown when on screen, clicked on a tap,
 * and dismissed on skip or five seconds after it was shown. The ad shows once.
 */
public class ATSplashAd {

    private static final long SHOW_MILLIS = 5000;

    private final String placementId;
    private final ATSplashAdListener listener;
    private ATAdInfo adInfo;
    private boolean over;

    /** {@code requestInfo} (a default network to ask) is not used: the stand-in serves its ads itself. */
    public ATSplashAd(Context context, String placementId, Object requestInfo, ATSplashAdListener listener,
            int fetchTimeoutMillis) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Sizes and other extras are not needed for the placeholder. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    /** The stand-in's ads download nothing. */
    public void setAdDownloadListener(ATAppDownloadListener listener) {
    }

    public void loadAd() {
        ATSDK.answerLoad(placementId, () -> {
            adInfo = new ATAdInfo(placementId, null);
            listener.onAdLoaded();
        }, listener::onNoAdError);
    }

    public boolean isAdReady() {
        return adInfo != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(isAdReady(), adInfo);
    }

    public void show(Activity activity, ViewGroup container) {
        if (adInfo == null || container == null) {
            return;
        }
        final ATAdInfo shown = adInfo;
        adInfo = null;
        final FrameLayout splashView = new FrameLayout(activity);
        splashView.addView(AdPlaceholder.create(activity, () -> listener.onAdClick(shown)),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Button skip = new Button(activity);
        skip.setText("Skip");
        skip.setOnClickListener(v -> dismiss(shown));
        splashView.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShow(shown);
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (splashView.isAttachedToWindow()) {
                        dismiss(shown);
                    }
                }, SHOW_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        container.removeAllViews();
        container.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss(ATAdInfo shown) {
        if (!over) {
            over = true;
            listener.onAdDismiss(shown, null);
        }
    }
}
