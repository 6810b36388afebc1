/*
 * Shows a short toast with the application context from any thread by scheduling it on the Android
 * main thread through RxAndroid. Empty text and a resource id of 0 are ignored.
 */
package com.lib.common.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.lib.common.base.BaseApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ToastUtils {

    public static void showToast(final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                	// Duration 0 is Toast.LENGTH_SHORT.
                	Toast.makeText(BaseApplication.getInstance(), msg, 0).show();
                }
            });
        }
    }

    public static void showToastResId(final int strId) {
        if (0 != strId) {
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                	Toast.makeText(BaseApplication.getInstance(), strId, 0).show();
                }
            });
        }
    }
}
