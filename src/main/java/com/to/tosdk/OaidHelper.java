/*
 * Fetches the device OAID through MdidSdkHelper and passes it to the caller's callback. The last
 * value is kept in a static field, so a later call can answer at once from that cache before
 * asking the SDK again.
 */
package com.to.tosdk;

import android.app.Application;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.to.base.common.Logger;

public class OaidHelper {
    private static final String TAG = "ToOAIDHelper";

    private static String oaid;

    public static void fetchOaid(Application app, final OaidCallback callback) {
        // 已有缓存时先回调一次，之后仍会重新获取
        if (!TextUtils.isEmpty(oaid) && callback != null) {
            callback.onGetOaid(oaid);
        }
        // This runs on every call, so a caller with a cached value gets the callback twice. A null
        // supplier leaves both the cache and the callback untouched.
        MdidSdkHelper.InitSdk(app, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                if (supplier != null) {
                    String oaid = supplier.getOAID();
                    Logger.i(TAG, "OnSupport", "oaid=" + oaid);
                    OaidHelper.oaid = oaid;
                    if (callback != null) {
                        callback.onGetOaid(OaidHelper.oaid);
                    }
                }
            }
        });
    }

    public interface OaidCallback {
        void onGetOaid(String oaid);
    }
}
