/*
 * Wraps android.util.Log with a global on/off switch and a level threshold, and prefixes every
 * message with the caller's file, line and method. Each public level method checks enabled and
 * minLevel before calling log. log joins the arguments, reads the caller from the stack and splits
 * long text into chunks, and printLog sends each chunk to the matching Log call.
 */
package com.lib.common.utils;

import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description: 日志工具类。
 */
public class LogUtils {
    /**
     * False by default, so nothing is logged until setEnabled(true) is called.
     */
    public static boolean enabled;

    protected static final int LEVEL_ERROR = 1;

    protected static final int LEVEL_WARN = 2;
    protected static final int LEVEL_INFO = 3;
    protected static final int LEVEL_DEBUG = 4;
    protected static final int LEVEL_VERBOSE = 5;
    private static final String SEPARATOR = " # ";
    private static final int MAX_LENGTH = 3200;
    /**
     * A message passes when minLevel is at least its level. The default 5 lets every level
     * through, while 3, for example, keeps error, warn and info but drops debug and verbose.
     */
    protected static int minLevel = LEVEL_VERBOSE;

    /**
     * Source-only marker for int level parameters. It has no members and is not checked at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogLevel {
    }

    /**
     * 日志是否启用
     */
    public static void setEnabled(boolean en) {
        enabled = en;
    }

    /**
     * 最详细的日志
     */
    public static void verbose(String tag, Object... args) {
        if (enabled && minLevel >= LEVEL_VERBOSE) {
            log(LEVEL_VERBOSE, tag, args);
        }
    }

    /**
     * 调试日志
     */
    public static void debug(String tag, Object... args) {
        if (enabled && minLevel >= LEVEL_DEBUG) {
            log(LEVEL_DEBUG, tag, args);
        }
    }

    /**
     * 调试日志 (the short name)
     */
    public static void d(String tag, Object... args) {
        if (enabled && minLevel >= LEVEL_DEBUG) {
            log(LEVEL_DEBUG, tag, args);
        }
    }

    /**
     * 记录正常的功能而有用的日志
     */
    public static void info(String tag, Object... args) {
        if (enabled && minLevel >= LEVEL_INFO) {
            log(LEVEL_INFO, tag, args);
        }
    }

    /**
     * 记录可以恢复的故障或者由于敏感操作引起的潜在的问题
     */
    public static void warn(String tag, Object... args) {
        if (enabled && minLevel >= LEVEL_WARN) {
            log(LEVEL_WARN, tag, args);
        }
    }

    /**
     * 错误日志，指默认应用无法运行下去的时候
     */
    public static void error(String tag, Object... args) {
        if (enabled && minLevel >= LEVEL_ERROR) {
            log(LEVEL_ERROR, tag, args);
        }
    }

    protected static void log(@LogLevel int level, String tag, Object... args) {
        Object message = formatArgs(args);
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // The frame index is fixed, so reaching log through one more or one fewer wrapper method
        // changes which frame supplies the file, method and line.
        String fileName = stackTrace[4].getFileName();
        String methodName = stackTrace[4].getMethodName();
        int lineNumber = stackTrace[4].getLineNumber();
        // A null tag falls back to the caller's file name.
        if (tag == null) {
            tag = fileName;
        }
        // Capitalises the first letter, e.g. onCreate becomes OnCreate.
        methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
        String content = "[ (" + fileName + ":" + lineNumber + ")#" + methodName + " ] " + message;

        // 大于Log所能显示的最大长度分段打印
        int total = content.length();
        // Splits long content into MAX_LENGTH pieces, e.g. a 7000-character message gives num 2
        // and prints [0,3200), [3200,6400), then the rest from 6400.
        if (total > MAX_LENGTH) {
            int num = total / MAX_LENGTH;
            for (int i = 0; i <= num; i++) {
                if ((i + 1) * MAX_LENGTH >= total) {
                    printLog(level, tag, content.substring(i * MAX_LENGTH));
                } else {
                    printLog(level, tag, content.substring(i * MAX_LENGTH, (i + 1) * MAX_LENGTH));
                }
            }
        } else {
            printLog(level, tag, content);
        }
    }

    private static String formatArgs(Object... args) {
        StringBuilder sb = new StringBuilder();
        int len = args.length;
        if (len > 0) {
            // Arguments are joined with SEPARATOR, and append writes null as "null", so ("a",
            // null, 1) gives "a # null # 1".
            sb.append(args[0]);
            for (int i = 1; i < len; i++) {
                sb.append(SEPARATOR);
                sb.append(args[i]);
            }
        }
        return sb.toString();
    }

    private static void printLog(@LogLevel int level, String tag, String content) {
        switch (level) {
            case LEVEL_ERROR:
                Log.e(tag, content);
                break;
            case LEVEL_WARN:
                Log.w(tag, content);
                break;
            case LEVEL_INFO:
                Log.i(tag, content);
                break;
            case LEVEL_DEBUG:
                Log.d(tag, content);
                break;
            case LEVEL_VERBOSE:
                Log.v(tag, content);
                break;
            // A level outside the five constants prints nothing.
            default:
                break;
        }
    }
}
