/*
 * Initializes the KsAdSDK once for all ad adapters in this package and reports the result through
 * a NetworkSDKInitCallback. A lazily created singleton holds an AtomicBoolean; once it is set,
 * later calls succeed at once. Otherwise the app id is checked, the SDK's own static init flag is
 * read by reflection, and KsAdSDK.init runs only if that flag is still false. Each call ends in
 * one success or one failure callback.
 */
package com.galnonix.network.ks;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.core.constant.TAAdErrorConst;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 *     快手广告网络适配联盟sdk初始化
 * </p>
 */
public class KSTAInitManager {

    /**
     * Set only after a confirmed successful init and never cleared, so success is remembered for
     * the life of the instance.
     */
    private AtomicBoolean initialized;

    public static KSTAInitManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private KSTAInitManager() {
        initialized = new AtomicBoolean(false);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on first access from getInstance, so the singleton
     * needs no explicit locking.
     */
    private static final class InstanceHolder {
        static final KSTAInitManager INSTANCE = new KSTAInitManager();
    }

    public void initSDK(Context context, NetworkSDKInitInfo initInfo, @NonNull NetworkSDKInitCallback initCallback) {
        if (initialized.get()) {
            initCallback.onInitSuccess();
            return;
        }

        String adAppId = initInfo.getAdAppId();
        if (TextUtils.isEmpty(adAppId)) {
            initCallback.onInitFailure(TAAdError.genTAAdError(TAAdErrorConst.AD_PLACEMENT_SOURCE_APP_ID_EMPTY));
            return;
        }

        // 初始化
        String errMsg = null;
        try {
            // 使用反射检测sdk初始化状态
            Class ksClazz = Class.forName("com.kwad.sdk.api.KsAdSDK");
            // Reading the SDK's private static flag lets init be skipped when the SDK was already
            // started elsewhere in the app. A missing class or field goes to the catch block and
            // is reported as failure with the exception message.
            Field sInitedField = ksClazz.getDeclaredField("sInited");
            sInitedField.setAccessible(true);
            AtomicBoolean sInited = (AtomicBoolean) sInitedField.get(null);
            boolean initState = sInited.get();
            if (!initState) {
                initState = KsAdSDK.init(context, new SdkConfig.Builder().appId(adAppId).build());
            }

            if (initState) {
                initialized.set(true);
            } else {
                errMsg = "KS SDK init failed";
            }
        } catch (Exception e) {
            e.printStackTrace();
            errMsg = e.getMessage();
        }
        if (initialized.get()) {
            initCallback.onInitSuccess();
        } else {
            initCallback.onInitFailure(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_INIT_FAIL, initInfo.getSourceType(), "", errMsg));
        }
    }
}
