/*
 * Static Android logging wrapper. Each public level method checks the enabled flag and the level
 * threshold, then calls logWithCaller. logWithCaller joins the arguments, prefixes the caller's
 * file, line and method, splits long text into chunks, and printLog sends each chunk to the
 * matching Log call. Nothing is logged until setEnabled(true) is called.
 */
package com.galnonix;

import android.util.Log;

public class Logger {
    // 日志级别：1 error, 2 warn, 3 info, 4 debug, 5 verbose
    private static int level = 5;
    private static boolean enabled;

    public static void warn(String tag, Object... args) {
        if (enabled) {
            if (level >= 2) {
                logWithCaller(2, tag, args);
            }
        }
    }

    public static void info(String tag, Object... args) {
        if (enabled) {
            if (level >= 3) {
                logWithCaller(3, tag, args);
            }
        }
    }

    public static void error(String tag, Object... args) {
        if (enabled) {
            if (level >= 1) {
                logWithCaller(1, tag, args);
            }
        }
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String tag, Object... args) {
        if (enabled) {
            if (level >= 4) {
                logWithCaller(4, tag, args);
            }
        }
    }

    /**
     * 带有调用者信息的日志
     * @param flag 日志级别
     * @param tag 自定义标签（如果不使用则为调用者文件名）
     * @param args 参数列表
     */
    private static void logWithCaller(int flag, String tag, Object... args) {
        String log = joinArgs(args);

        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // The fixed index 4 depends on the call depth: each public level method calls
        // logWithCaller directly, so an extra wrapper in between would report the wrong frame.
        String callerFileName = trace[4].getFileName(); // 调用者文件名
        String callerMethodName = trace[4].getMethodName(); // 调用者方法名
        int callerLineNumber = trace[4].getLineNumber(); // 调用者行号

        String finalTag = tag;

        if (finalTag == null) {
            finalTag = callerFileName;
        }

        // 首字母大写的方法名
        callerMethodName = callerMethodName.substring(0, 1).toUpperCase() + callerMethodName.substring(1);

        // 生成最终日志内容
        String logContent = "[ " + "(" + callerFileName + ":" + callerLineNumber + ")#" + callerMethodName + " ] " + log;
        int l = logContent.length();
        int log_max_length = 3200;//单次输出的最大字符数



        if (l > log_max_length) {
            int end_sub_str = 0;//截取字符串的结束位置
            // Split example: a 7000-character message with a limit of 3200 gives i = 2 and chunks
            // 0-3200, 3200-6400 and 6400-end; the last pass takes the remainder with
            // substring(start).
            int i = l / log_max_length;// 获得需要截取的次数
            for (int j = 0; j <= i; j++) {
                end_sub_str = (j + 1) * log_max_length;
                //这里防止截取的时候结束位置已经大于整个字符串的长度
                if (end_sub_str >= l) {
                    printLog(flag, finalTag, logContent.substring(j * log_max_length));

                } else {
                    printLog(flag, finalTag, logContent.substring(j * log_max_length, end_sub_str));
                }
            }
        } else {
            printLog(flag, finalTag, logContent);
        }
    }

    /**
     * Arguments are joined with " # ", so ("load", 3) becomes "load # 3". Null arguments appear as
     * "null", and no arguments give an empty string.
     */
    private static String joinArgs(Object... args) {
        StringBuilder b = new StringBuilder();
        int l = args.length;
        if (l > 0) {
            b.append(args[0]);
            for (int i = 1; i < l; i++) {
                b.append(" # ");
                b.append(args[i]);
            }
        }
        return b.toString();
    }

    private static void printLog(int flag, String tag, String log) {
        // Flags map 1 to error through 5 to verbose; any other flag prints nothing.
        switch (flag) {
            case 3:
                Log.i(tag, log);
                break;

            case 4:
                Log.d(tag, log);
                break;

            case 5:
                Log.v(tag, log);
                break;

            case 1:
                Log.e(tag, log);
                break;

            case 2:
                Log.w(tag, log);
        }
    }

}
