package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;

/** Stand-in for the GDT (Tencent Ads) SDK manager: init with an app id, no network. */
public class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();

    private volatile String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /** Succeeds for any non-empty app id. */
    public boolean initWith(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            Log.w("GDTStandIn", "initWith: empty app id");
            return false;
        }
        this.appId = appId;
        Log.i("GDTStandIn", "initWith " + appId);
        return true;
    }

    public boolean isInitialized() {
        return appId != null;
    }

    /**
     * The dialog offers to open or install an app the SDK downloaded; the stand-in downloads nothing, so there is
     * never one to offer: no dialog (0) and no button callback.
     */
    public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
        return 0;
    }
}
