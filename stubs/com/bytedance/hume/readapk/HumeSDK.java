package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for ByteDance Hume (channel read from the APK, shipped inside the CSJ ad SDK, not served by any
 * registry): no channel is written into this build, so both getters answer empty.
 */
public final class HumeSDK {

    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        Log.i("HumeSDKStub", "getChannel: none stored");
        return "";
    }

    public static String getVersion() {
        return "";
    }
}
