/*
 * Supplies the OAID to the device-ID callback interface by delegating to the shared OaidHelper,
 * turning a null or empty ID into "". loadOaid reports the helper's support flag together with
 * this supplier to the caller's callback.
 */
package continue_.final_.goto_.goto_.strictfp_.goto_.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.yxcorp.kuaishou.addfp.android.util.ExceptionReporter;
import com.yxcorp.kuaishou.addfp.android.util.PayloadEncryptor;
import sdk.device.id.core.provider.callback.IdCallback;
import sdk.device.id.core.provider.supplier.IdSupplier2;

/**
 * description oaid获取实现类
 */

public final class OaidSupplier implements IdSupplier2 {

    private Context context;

    private String oaid = "";

    public OaidSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final boolean isLimitEnabled() {
        return false;
    }

    @Override
    public final String getOaid() {
        // Fetches the value on every call rather than caching it.
        String oaid = OaidHelper.getInstance(context).getOaid();
        return TextUtils.isEmpty(oaid) ? "" : oaid;
    }

    @Override
    public final boolean isIdSupported() {
        return OaidHelper.getInstance(context).isSupported();
    }

    @Override
    public final void release() {

    }

    @Override
    public final void loadOaid(IdCallback callback) {
        try {
            // Below API 28 the callback first gets false with a PayloadEncryptor, then still falls
            // through to the regular result call below.
            if (Build.VERSION.SDK_INT < 28){
                callback.onResult(false, new PayloadEncryptor());
            }
            if(callback !=null){
                callback.onResult(isIdSupported(), this);
            }
        } catch (Throwable e) {
            // Any failure, including a null callback on the pre-28 branch, is reported and not
            // rethrown.
            ExceptionReporter.report(e);
        }
    }

    public final void setOaid(String oaid){
        this.oaid = oaid;
    }
}
