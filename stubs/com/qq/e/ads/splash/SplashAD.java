package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import adstub.AdPlaceholder;

/**
 * Stand-in for the GDT (Tencent Ads) SDK splash ad. fetchAdOnly answers on the main thread; showAd puts the
 * placeholder into the container, reports present and exposure, ticks each second and dismisses after five seconds
 * or on a tap (after the click).
 */
public class SplashAD {

    private static final long SHOW_MILLIS = 5000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private boolean loaded;
    private boolean dismissed;
    private View adView;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        main.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(4001, "empty placement id"));
                return;
            }
            loaded = true;
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded || container == null || adView != null) {
            return;
        }
        adView = AdPlaceholder.create(context, () -> {
            listener.onADClicked();
            dismiss();
        });
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        for (long left = SHOW_MILLIS; left > 0; left -= 1000) {
            final long remaining = left;
            main.postDelayed(() -> {
                if (!dismissed) {
                    listener.onADTick(remaining);
                }
            }, SHOW_MILLIS - left);
        }
        main.postDelayed(this::dismiss, SHOW_MILLIS);
    }

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        listener.onADDismissed();
    }

    /** Price in fen (cents of a yuan) per thousand shows; the stand-in asks a flat 1 yuan. */
    public int getECPM() {
        return 100;
    }

    public void sendWinNotification(int price) {
        Log.i("GDTStandIn", "splash " + posId + " won at " + price);
    }

    public void sendLossNotification(int price, int reason, String winnerId) {
        Log.i("GDTStandIn", "splash " + posId + " lost at " + price + ", reason " + reason);
    }
}
