/*
 * Sends analytics reports off the calling thread. reportEvent wraps a code in an event under one
 * fixed id, and sendReport passes any event to ApiClient on a worker thread.
 */
package com.lanlevio.cleaner.function.statistic;

import com.lib.common.utils.ThreadUtils;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ApiClient;

public class StatisticReporter {
    public static final String CODE_8 = "8";
    public static final String CODE_4 = "4";
    public static final String CODE_3 = "3";
    public static final String CODE_6 = "6";
    public static final String CODE_7 = "7";
    public static final String CODE_2 = "2";
    public static final String CODE_1 = "1";
    public static final String CODE_5 = "5";

    /**
     * Every code is reported under the same event id as extra1. Any string is accepted, not only
     * the CODE_ constants.
     */
    public static void reportEvent(String code) {
        sendReport(new AnalyticsEvent.Builder()
                // 事件编号
                .withEventId("9000000095")
                // 参数1
                .withExtra1(code)
                .build());
    }
    public static void sendReport(final AnalyticsEvent event) {
        // This returns at once and the upload runs later on a worker thread, so the caller gets no
        // result or failure back.
        ThreadUtils.postWorkerTask(new Runnable() {
            @Override
            public void run() {
                ApiClient.reportDotAction("", event, null);
            }
        });
    }
}
