package com.qq.e.ads.nativ.express2;

/** Stand-in for the GDT (Tencent Ads) SDK express 2.0 ad events. */
public interface AdEventListener {
    void onClick();

    void onExposed();

    void onRenderSuccess();

    void onRenderFail();

    void onAdClosed();
}
