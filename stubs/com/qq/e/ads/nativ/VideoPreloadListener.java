package com.qq.e.ads.nativ;

/** Stand-in for the GDT (Tencent Ads) SDK video preload callbacks. */
public interface VideoPreloadListener {
    void onVideoCached();

    void onVideoCacheFailed(int errorCode, String errorMsg);
}
