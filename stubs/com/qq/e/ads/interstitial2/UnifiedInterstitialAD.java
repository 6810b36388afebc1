package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import adstub.AdStubActivity;

/**
 * Stand-in for the GDT (Tencent Ads) SDK interstitial (half screen with loadAD/show, full-screen video with
 * loadFullScreenAD/showFullScreenAD). Loads answer on the main thread; show opens the stand-in ad page, which reports
 * opened and exposure (and video start for the full-screen kind), clicks, then (video complete and) closed.
 */
public class UnifiedInterstitialAD {

    /** Pattern types as the code reads them: 1 picture, 2 video. */
    private static final int PATTERN_IMAGE = 1;
    private static final int PATTERN_VIDEO = 2;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private int patternType = PATTERN_IMAGE;
    private boolean loaded;
    private boolean shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        load(PATTERN_IMAGE);
    }

    public void loadFullScreenAD() {
        load(PATTERN_VIDEO);
    }

    private void load(int type) {
        main.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(4001, "empty placement id"));
                return;
            }
            patternType = type;
            loaded = true;
            shown = false;
            listener.onADReceive();
            if (type == PATTERN_VIDEO) {
                listener.onVideoCached();
            }
            listener.onRenderSuccess();
        });
    }

    public int getAdPatternType() {
        return patternType;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setVideoOption(VideoOption videoOption) {
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public void show(Activity activity) {
        open(activity);
    }

    public void showFullScreenAD(Activity activity) {
        open(activity);
    }

    private void open(Activity host) {
        if (!isValid()) {
            return;
        }
        shown = true;
        AdStubActivity.show(host != null ? host : activity, false, new AdStubActivity.Listener() {
            @Override
            public void onShow() {
                listener.onADOpened();
                listener.onADExposure();
                if (patternType == PATTERN_VIDEO && mediaListener != null) {
                    mediaListener.onVideoStart();
                }
            }

            @Override
            public void onClick() {
                listener.onADClicked();
            }

            @Override
            public void onClose() {
                if (patternType == PATTERN_VIDEO && mediaListener != null) {
                    mediaListener.onVideoComplete();
                }
                listener.onADClosed();
            }
        });
    }

    /** Price in fen (cents of a yuan) per thousand shows; the stand-in asks a flat 1 yuan. */
    public int getECPM() {
        return 100;
    }

    public void sendWinNotification(int price) {
        Log.i("GDTStandIn", "interstitial " + posId + " won at " + price);
    }

    public void sendLossNotification(int price, int reason, String winnerId) {
        Log.i("GDTStandIn", "interstitial " + posId + " lost at " + price + ", reason " + reason);
    }
}
