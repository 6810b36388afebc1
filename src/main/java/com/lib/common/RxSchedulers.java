package com.lib.common;

/**
 * Holds the scheduler transformer under the name the view models import.
 */
public class RxSchedulers {

    /**
     * com.lib.common.rx.SchedulerTransformer: work on the io scheduler, results on the main thread.
     */
    public static class SchedulerTransformer<T> extends com.lib.common.rx.SchedulerTransformer<T> {
    }
}
