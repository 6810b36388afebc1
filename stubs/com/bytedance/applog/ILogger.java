package com.bytedance.applog;

/**
 * Stand-in for ByteDance AppLog's log sink (not served by any registry); the app implements it.
 */
public interface ILogger {

    void log(String message, Throwable throwable);
}
