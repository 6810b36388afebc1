/*
 * Rejects a click that comes too soon after the previous one. The check uses one timestamp held in
 * a lazily created singleton, so every caller of getInstance is throttled against the same clock.
 */
package com.lib.common.utils;

public class ClickThrottle {//防止快速点击
    public static final long MILLIS_PER_SECOND = 1000;
    private static final long DEBOUNCE_INTERVAL_MS = MILLIS_PER_SECOND / 2;
    private static ClickThrottle instance;

    private ClickThrottle() {
    }

    public static synchronized ClickThrottle getInstance() {
        if (instance == null) instance = new ClickThrottle();
        return instance;
    }

    private long lastTickMillis;

    /**
     * 是否可以通过，防止快速点击
     */
    public boolean tryPass() {
        long now = System.currentTimeMillis();
        // lastTickMillis starts at 0, so the first call passes. The timestamp is refreshed even on
        // rejection, so taps every 300 ms keep failing until a 500 ms gap occurs.
        if (now - lastTickMillis >= DEBOUNCE_INTERVAL_MS) {
            lastTickMillis = now;
            return true;
        } else {
            lastTickMillis = now;
            return false;
        }
    }

    public boolean tryPass(long delayTime) {
        long now = System.currentTimeMillis();
        if (now - lastTickMillis >= delayTime) {
            lastTickMillis = now;
            return true;
        } else {
            lastTickMillis = now;
            return false;
        }
    }
}
