package com.to.base.common;

/**
 * The SDK's toast names over com.lib.common.utils.ToastUtils, which shows on the main thread
 * whatever thread calls it.
 */
public class ToastUtils extends com.lib.common.utils.ToastUtils {

    public static void show(String msg) {
        showToast(msg);
    }

    public static void showMessage(String msg) {
        showToast(msg);
    }

    public static void show(int strId) {
        showToastResId(strId);
    }

    public static void showToast(int strId) {
        showToastResId(strId);
    }

    public static void showToastRes(int strId) {
        showToastResId(strId);
    }
}
