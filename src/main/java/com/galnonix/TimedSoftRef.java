/*
 * Holds a softly referenced value that expires one hour after construction.
 */
package com.galnonix;

import java.lang.ref.SoftReference;

public class TimedSoftRef<T> {

    public SoftReference<T> ref; // 引用
    public long createdAt; // 创建时间，起计时器用

    public TimedSoftRef(T ref) {
        this.ref = new SoftReference<>(ref);
        this.createdAt = System.currentTimeMillis();
    }

    protected T get() {
        // After 3,600,000 ms this returns null even if the object is still reachable.
        if (System.currentTimeMillis() - createdAt > 60 * 60 * 1000) {
            // 缓存1小时
            return null;
        } else {
            return ref != null ? ref.get() : null;
        }
    }
}
