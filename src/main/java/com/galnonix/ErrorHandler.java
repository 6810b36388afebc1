package com.galnonix;

import com.galnonix.api.TAAdError;

/**
 * 加载流程中的事件与错误日志
 */
public class ErrorHandler {

    private static final String TAG = "GALNONIX";

    public static void handle(String sourceType, String event) {
        Logger.debug(TAG, sourceType, event);
    }

    public static void log(String tag, String msg, Object... args) {
        Object[] all = new Object[args.length + 1];
        all[0] = msg;
        System.arraycopy(args, 0, all, 1, args.length);
        Logger.error(tag, all);
    }

    public static void handleError(TAAdError error) {
        Logger.warn(TAG, "onAdLoadError", error);
    }
}
