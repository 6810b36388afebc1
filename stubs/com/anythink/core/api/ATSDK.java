package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): its entry point. Init succeeds when an app id and key
 * are given; loads made before that, or for an empty placement id, fail through their error callback.
 */
public final class ATSDK {

    private static volatile boolean inited;

    private ATSDK() {
    }

    public static void init(Context context, String appId, String appKey) {
        inited = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
    }

    /** The stand-in keeps no network log. */
    public static void setNetworkLogDebug(boolean debug) {
    }

    /** The stand-in has no network adapters to check. */
    public static void integrationChecking(Context context) {
    }

    /** The stand-in's own version name. */
    public static String getSDKVersionName() {
        return "stand-in";
    }

    /**
     * Part of the stand-in, not of the SDK: answers a load on the main thread, as real SDKs do. {@code loaded} runs
     * when the SDK was started and the placement id is not empty; else {@code failed} gets the error.
     */
    public static void answerLoad(String placementId, Runnable loaded, Failure failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!inited) {
                failed.onFailed(new AdError("1", "sdk not initialized: no app id or key"));
            } else if (TextUtils.isEmpty(placementId)) {
                failed.onFailed(new AdError("2", "placement id is empty"));
            } else {
                loaded.run();
            }
        });
    }

    /** Part of the stand-in: what {@link #answerLoad} tells of a failed load. */
    public interface Failure {
        void onFailed(AdError error);
    }
}
