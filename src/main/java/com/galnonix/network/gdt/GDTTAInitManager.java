/*
 * Starts the GDT ad SDK for the GDT adapters and reports the outcome to a callback. One lazily
 * built instance with no fields serves every caller; initSDK succeeds at once when the SDK already
 * says it is initialized, otherwise it needs a non-empty app id and then reports whatever initWith
 * returns.
 */
package com.galnonix.network.gdt;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qq.e.comm.managers.GDTADManager;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.core.constant.TAAdErrorConst;

/**
 * 广点通初始化工具类
 */
public class GDTTAInitManager {
    private GDTTAInitManager() {
    }

    /**
     * Holder class: the JVM builds INSTANCE on first use of getInstance, once.
     */
    static final class InstanceHolder {
        static final GDTTAInitManager INSTANCE = new GDTTAInitManager();
    }

    public static GDTTAInitManager getInstance() {
        return GDTTAInitManager.InstanceHolder.INSTANCE;
    }

    public void initSDK(Context context, @NonNull NetworkSDKInitInfo sdkInitInfo, @NonNull NetworkSDKInitCallback callback) {
        if (GDTADManager.getInstance().isInitialized()) {
            callback.onInitSuccess();
            return;
        }

        String appId = sdkInitInfo.getAdAppId();
        // A null or empty app id fails before the SDK is called.
        if (TextUtils.isEmpty(appId)) {
            callback.onInitFailure(TAAdError.genTAAdError(TAAdErrorConst.AD_PLACEMENT_SOURCE_APP_ID_EMPTY));
            return;
        }

        boolean initSuccess = GDTADManager.getInstance().initWith(context, appId);
        if (initSuccess) {
            callback.onInitSuccess();
        } else {
            callback.onInitFailure(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_INIT_FAIL, sdkInitInfo.getSourceType(), "", "GDT SDK init failed"));
        }
    }
}
