/*
 * Posts and cancels Runnables on two handlers, both created once when the class loads. One runs on
 * the main looper. The other runs on a single background HandlerThread named "TaskUtil", so worker
 * tasks run one at a time.
 */
package com.lib.common.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 线程工具类
 */
public class ThreadUtils {
    private static Handler mainHandler;
    private static HandlerThread workerThread;
    private static Handler workerHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
        workerThread = new HandlerThread("TaskUtil");
        // Started before getLooper, which returns the looper only for a running thread.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public static void removeWorkerTask(Runnable task) {
        workerHandler.removeCallbacks(task);
    }

    public static void removeMainTask(Runnable task) {
        mainHandler.removeCallbacks(task);
    }

    public static void postWorkerTask(Runnable task) {
        workerHandler.post(task);
    }

    public static void postMainTask(Runnable task) {
        mainHandler.post(task);
    }

    public static void postWorkerDelayed(Runnable task, long l) {
        workerHandler.postDelayed(task, l);
    }

    public static void postMainDelayed(Runnable task, long l) {
        mainHandler.postDelayed(task, l);
    }

    public static void clearMainTasks() {
        // A null token removes every pending callback and message on the main handler.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
