package com.lib.common.rx;

import io.reactivex.a.for__2;
import io.reactivex.class_;
import io.reactivex.const_;
import io.reactivex.if_;

/**
 * 调度器变换类
 */
public class SchedulerTransformer<T> implements if_<T, T> {
    @Override
    public const_<T> apply(class_<T> upstream) {
        return upstream
                .do__32(for__2.for__4())
                .double__20(for__2.for__4())
                .goto__120(io.reactivex.native_.continue_.goto__2.goto__5());
    }
}
