package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import adstub.AdPlaceholder;

/**
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a splash ad. Its view is the placeholder with a
 * skip control; it reports shown when on screen, clicked on a tap, skipped on skip, and time over five seconds
 * after it was shown.
 */
public class TTSplashAd {

    private static final long SHOW_MILLIS = 5000;

    private final Context context;
    private AdInteractionListener listener;
    private FrameLayout splashView;
    private boolean over;

    TTSplashAd(Context context) {
        this.context = context;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in's ads download nothing. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public View getSplashView() {
        if (splashView == null) {
            splashView = new FrameLayout(context);
            splashView.addView(AdPlaceholder.create(context, () -> {
                if (listener != null) {
                    listener.onAdClicked(splashView, TTAdNative.INTERACTION_TYPE);
                }
            }), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Button skip = new Button(context);
            skip.setText("Skip");
            skip.setOnClickListener(v -> {
                if (!over) {
                    over = true;
                    if (listener != null) {
                        listener.onAdSkip();
                    }
                }
            });
            splashView.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            TTAdNative.onceShown(splashView, () -> {
                if (listener != null) {
                    listener.onAdShow(splashView, TTAdNative.INTERACTION_TYPE);
                }
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (!over && splashView.isAttachedToWindow()) {
                        over = true;
                        if (listener != null) {
                            listener.onAdTimeOver();
                        }
                    }
                }, SHOW_MILLIS);
            });
        }
        return splashView;
    }
}
