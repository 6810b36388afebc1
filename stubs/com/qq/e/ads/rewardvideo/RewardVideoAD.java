package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;
import java.util.Map;

import adstub.AdStubActivity;

/**
 * Stand-in for the GDT (Tencent Ads) SDK reward video. loadAD answers on the main thread; showAD opens the stand-in
 * ad page, which reports show and exposure, clicks, then on close video complete, reward and close.
 */
public class RewardVideoAD {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this(context, posId, listener, true);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        main.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError(new AdError(4001, "empty placement id"));
                return;
            }
            loaded = true;
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public VideoAdValidity checkValidity() {
        if (shown) {
            return VideoAdValidity.SHOWED;
        }
        return loaded ? VideoAdValidity.VALID : VideoAdValidity.OVERDUE;
    }

    public void showAD(Activity activity) {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        AdStubActivity.show(activity != null ? activity : context, true, new AdStubActivity.Listener() {
            @Override
            public void onShow() {
                listener.onADShow();
                listener.onADExpose();
            }

            @Override
            public void onClick() {
                listener.onADClick();
            }

            @Override
            public void onReward() {
                listener.onVideoComplete();
                Map<String, Object> extra = new HashMap<>();
                if (options != null) {
                    extra.put("userId", options.userId);
                    extra.put("customData", options.customData);
                }
                listener.onReward(extra);
            }

            @Override
            public void onClose() {
                listener.onADClose();
            }
        });
    }

    /** Price in fen (cents of a yuan) per thousand shows; the stand-in asks a flat 1 yuan. */
    public int getECPM() {
        return 100;
    }

    public void sendWinNotification(int price) {
        Log.i("GDTStandIn", "reward video " + posId + " won at " + price);
    }

    public void sendLossNotification(int price, int reason, String winnerId) {
        Log.i("GDTStandIn", "reward video " + posId + " lost at " + price + ", reason " + reason);
    }
}
