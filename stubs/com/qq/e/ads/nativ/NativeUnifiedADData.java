package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Arrays;
import java.util.List;

import adstub.AdPlaceholder;

/**
 * Stand-in for the GDT (Tencent Ads) SDK self-rendered ad: plain texts and a placeholder picture (a data URI, so no
 * network), a picture-type web ad. bindAdToView makes the click views report clicks and reports the exposure once the
 * container is on screen.
 */
public class NativeUnifiedADData {

    /** A solid grey 64x36 PNG. */
    private static final String IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAEAAAAAkCAIAAAC2bqvFAAAAO0lEQVR42"
            + "u3PMQ0AAAgDsPm/EMGNRjRwkjSpgaZ6XouAgICAgICAgICAgICAgICAgICAgICAgICAwM0CiyTy8U/iN00AAAAASUVORK5CYII=";
    /** Pattern type as the code reads it: 1 single picture. */
    private static final int PATTERN_IMAGE = 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String posId;
    private final int index;
    private NativeADEventListener eventListener;
    private boolean exposed;

    NativeUnifiedADData(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public String getTitle() {
        return "Ad " + index;
    }

    public String getDesc() {
        return "Stand-in ad " + index + " for placement " + posId;
    }

    public String getIconUrl() {
        return IMAGE;
    }

    public String getImgUrl() {
        return IMAGE;
    }

    public List<String> getImgList() {
        return Arrays.asList(IMAGE, IMAGE, IMAGE);
    }

    public String getCTAText() {
        return "View";
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public int getAdPatternType() {
        return PATTERN_IMAGE;
    }

    /** Price in fen (cents of a yuan) per thousand shows; the stand-in asks a flat 1 yuan. */
    public int getECPM() {
        return 100;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
            List<View> clickViews) {
        if (clickViews != null) {
            for (View view : clickViews) {
                if (view != null) {
                    view.setOnClickListener(v -> {
                        if (eventListener != null) {
                            eventListener.onADClicked();
                        }
                    });
                }
            }
        }
        if (container.isAttachedToWindow()) {
            main.post(this::expose);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    main.post(NativeUnifiedADData.this::expose);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void expose() {
        if (!exposed && eventListener != null) {
            exposed = true;
            eventListener.onADExposed();
        }
    }

    /** Only video ads are bound to a media view; the stand-in shows the placeholder in it. */
    public void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener mediaListener) {
        mediaView.removeAllViews();
        mediaView.addView(AdPlaceholder.create(mediaView.getContext(), () -> {
            if (mediaListener != null) {
                mediaListener.onVideoClicked();
            }
        }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mediaListener != null) {
            mediaListener.onVideoInit();
            mediaListener.onVideoReady();
        }
    }

    public void preloadVideo(VideoPreloadListener listener) {
        main.post(listener::onVideoCached);
    }

    public void resume() {
    }

    public void destroy() {
        eventListener = null;
    }

    public void sendWinNotification(int price) {
        Log.i("GDTStandIn", "native " + posId + " won at " + price);
    }

    public void sendLossNotification(int price, int reason, String winnerId) {
        Log.i("GDTStandIn", "native " + posId + " lost at " + price + ", reason " + reason);
    }
}
