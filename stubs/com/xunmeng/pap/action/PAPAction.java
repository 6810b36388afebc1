package com.xunmeng.pap.action;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Pinduoduo PAP conversion SDK (not served by any registry): records the init in the log.
 */
public final class PAPAction {

    static final String TAG = "PAPActionStub";

    private PAPAction() {
    }

    public static void init(Context context, String appId, String appSecret, boolean debug) {
        Log.i(TAG, "init appId=" + appId + " debug=" + debug);
    }
}
