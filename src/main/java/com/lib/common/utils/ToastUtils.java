package com.lib.common.utils;

import android.text.TextUtils;

import com.lib.common.base.BaseApplication;

public class ToastUtils {

    /**
     * Null or empty messages are dropped without showing anything.
     */
    public static void showToast(final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            io.reactivex.native_.continue_.goto__2.goto__5().goto__8(new Runnable() {
                @Override
                public void run() {
                	try_.goto_.goto_.goto_.strictfp__2.makeText(BaseApplication.getInstance(), msg, 0).show();
                }
            });
        }
    }

    /**
     * A resource id of 0 is skipped, so callers can pass 0 to mean no message.
     */
    public static void showToastResId(final int strId) {
        if (0 != strId) {
            io.reactivex.native_.continue_.goto__2.goto__5().goto__8(new Runnable() {
                @Override
                public void run() {
                	try_.goto_.goto_.goto_.strictfp__2.makeText(BaseApplication.getInstance(), strId, 0).show();
                }
            });
        }
    }
}
