package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the Kuaishou ad SDK entry point: init succeeds for a non-empty app id (the code reads the
 * {@code sInited} flag by reflection), and the load manager answers without network.
 */
public class KsAdSDK {

    private static final AtomicBoolean sInited = new AtomicBoolean(false);
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static boolean init(Context context, SdkConfig config) {
        if (context == null || config == null || TextUtils.isEmpty(config.appId)) {
            Log.w("KsStandIn", "init: empty app id");
            return false;
        }
        sInited.set(true);
        Log.i("KsStandIn", "init " + config.appId);
        return true;
    }

    static boolean isInited() {
        return sInited.get();
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }
}
