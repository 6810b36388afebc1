package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the manager that {@link TTAdSdk#getAdManager()}
 * returns.
 */
public class TTAdManager {

    TTAdManager() {
    }

    /** The stand-in's own version name. */
    public String getSDKVersion() {
        return "stand-in";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
