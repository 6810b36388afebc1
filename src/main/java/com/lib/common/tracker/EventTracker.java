/*
 * Wraps one event name. Each call reports that name and a value to AdhocTracker, then writes the
 * same name and value to the log under a fixed category.
 */
package com.lib.common.tracker;

import com.adhoc.adhocsdk.AdhocTracker;
import com.lib.common.utils.LogUtils;

/**
 * <p/>
 * 事件跟踪器
 */
public class EventTracker {
    /**
     * Log category shared by every tracker instance.
     */
    private static final String CATEGORY = "Testing";

    private String eventName;

    private EventTracker(String name) {
        eventName = name;
    }

    /**
     * 静态构造器，跟踪某个事件
     * @param name 要跟踪的事件名
     * @return 相应的事件跟踪器
     */
    public static EventTracker of(String name) {
        return new EventTracker(name);
    }

    /**
     * 跟踪事件，默认值为1
     */
    public void track() {
        AdhocTracker.track(eventName, 1);
        LogUtils.info(CATEGORY, "", eventName, 1);
    }

    /**
     * 跟踪事件（带值）
     * @param value 要跟踪的事件的值
     */
    public void trackWithValue(int value) {
        AdhocTracker.track(eventName, value);
        LogUtils.info(CATEGORY, "", eventName, value);
    }
}
