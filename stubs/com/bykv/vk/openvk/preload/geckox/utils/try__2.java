package com.bykv.vk.openvk.preload.geckox.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for an internal of the Pangle ad SDK (com.bykv.vk, named as the code names it): network helpers.
 */
public final class try__2 {

    private try__2() {
    }

    /** The type name of the active network (for example "WIFI"), or "NONE". */
    public static String goto__5(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }
}
