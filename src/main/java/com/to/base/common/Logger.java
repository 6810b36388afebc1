package com.to.base.common;

import com.lib.common.utils.LogUtils;

/**
 * The SDK's logger: the names its callers use, over LogUtils' levels, switch and output. One
 * switch serves both, so setDebug also turns on LogUtils.
 */
public class Logger extends LogUtils {

    public static void setDebug(boolean debug) {
        setEnabled(debug);
    }

    public static void setLogEnabled(boolean enable) {
        setEnabled(enable);
    }

    public static boolean isDebug() {
        return enabled;
    }

    public static boolean isDebugEnabled() {
        return enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isLogEnabled() {
        return enabled;
    }

    // Each method calls log itself, at the depth LogUtils.log expects, so the caller's file and
    // line are the ones printed.

    public static void log(String tag, Object... args) {
        if (enabled && minLevel >= LEVEL_DEBUG) {
            log(LEVEL_DEBUG, tag, args);
        }
    }

    public static void logDebug(String tag, Object... args) {
        if (enabled && minLevel >= LEVEL_DEBUG) {
            log(LEVEL_DEBUG, tag, args);
        }
    }

    public static void logValue(String tag, Object... args) {
        if (enabled && minLevel >= LEVEL_DEBUG) {
            log(LEVEL_DEBUG, tag, args);
        }
    }

    public static void logAttempt(String tag, Object... args) {
        if (enabled && minLevel >= LEVEL_DEBUG) {
            log(LEVEL_DEBUG, tag, args);
        }
    }

    public static void print(String tag, Object... args) {
        if (enabled && minLevel >= LEVEL_DEBUG) {
            log(LEVEL_DEBUG, tag, args);
        }
    }

    public static void i(String tag, Object... args) {
        if (enabled && minLevel >= LEVEL_INFO) {
            log(LEVEL_INFO, tag, args);
        }
    }

    public static void logInfo(String tag, Object... args) {
        if (enabled && minLevel >= LEVEL_INFO) {
            log(LEVEL_INFO, tag, args);
        }
    }

    public static void logEvent(String tag, Object... args) {
        if (enabled && minLevel >= LEVEL_INFO) {
            log(LEVEL_INFO, tag, args);
        }
    }

    public static void e(String tag, Object... args) {
        if (enabled && minLevel >= LEVEL_ERROR) {
            log(LEVEL_ERROR, tag, args);
        }
    }

    public static void logError(String tag, Object... args) {
        if (enabled && minLevel >= LEVEL_ERROR) {
            log(LEVEL_ERROR, tag, args);
        }
    }
}
