package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adstub.AdPlaceholder;

/**
 * Stand-in for the GDT (Tencent Ads) SDK express 2.0 ad: the placeholder at the requested size. render reports render
 * success on the main thread; the view reports exposure when first on screen and a click when tapped.
 */
public class NativeExpressADData2 {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final FrameLayout adView;
    private AdEventListener listener;
    private boolean exposed;

    NativeExpressADData2(Context context, int width, int height) {
        float density = context.getResources().getDisplayMetrics().density;
        adView = new FrameLayout(context);
        adView.addView(AdPlaceholder.create(context, () -> {
            if (listener != null) {
                listener.onClick();
            }
        }), new FrameLayout.LayoutParams(width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (width * density),
                height < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (height * density)));
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!exposed && listener != null) {
                    exposed = true;
                    listener.onExposed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void render() {
        main.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess();
            }
        });
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        listener = null;
    }
}
