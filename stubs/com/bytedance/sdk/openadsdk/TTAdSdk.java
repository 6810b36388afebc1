package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): its entry point. Init succeeds when the config
 * carries an app id; loads made before that fail through their error callback.
 */
public final class TTAdSdk {

    private static volatile boolean initSuccess;
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        initSuccess = config != null && !TextUtils.isEmpty(config.appId);
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
