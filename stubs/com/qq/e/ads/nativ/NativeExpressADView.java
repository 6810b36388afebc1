package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adstub.AdPlaceholder;

/**
 * Stand-in for the GDT (Tencent Ads) SDK express ad view: the placeholder at the requested size. render reports
 * render success on the main thread; the view reports exposure when first on screen and a click when tapped.
 */
public class NativeExpressADView extends FrameLayout {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String posId;
    private NativeExpressAD.NativeExpressADListener listener;
    private boolean exposed;

    NativeExpressADView(Context context, String posId, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        int width = size == null || size.width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (size.width * density);
        int height = size == null || size.height < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (size.height * density);
        addView(AdPlaceholder.create(context, () -> {
            if (this.listener != null) {
                this.listener.onADClicked(this);
            }
        }), new LayoutParams(width, height));
    }

    public void render() {
        main.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed && listener != null) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    /** Price in fen (cents of a yuan) per thousand shows; the stand-in asks a flat 1 yuan. */
    public int getECPM() {
        return 100;
    }

    public void sendWinNotification(int price) {
        Log.i("GDTStandIn", "express " + posId + " won at " + price);
    }

    public void sendLossNotification(int price, int reason, String winnerId) {
        Log.i("GDTStandIn", "express " + posId + " lost at " + price + ", reason " + reason);
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
