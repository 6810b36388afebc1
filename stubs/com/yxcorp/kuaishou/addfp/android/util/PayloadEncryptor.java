package com.yxcorp.kuaishou.addfp.android.util;

import sdk.device.id.core.provider.callback.IdCallback;
import sdk.device.id.core.provider.supplier.IdSupplier2;

/**
 * Stand-in for the Kuaishou device-fingerprint SDK id supplier that answers when no OAID can be had (the code
 * passes it as the supplier of an unsupported result): supports nothing, answers an empty OAID.
 */
public class PayloadEncryptor implements IdSupplier2 {

    @Override
    public boolean isLimitEnabled() {
        return false;
    }

    @Override
    public String getOaid() {
        return "";
    }

    @Override
    public boolean isIdSupported() {
        return false;
    }

    @Override
    public void release() {
    }

    @Override
    public void loadOaid(IdCallback callback) {
        if (callback != null) {
            callback.onResult(false, this);
        }
    }
}
