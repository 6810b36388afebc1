/*
 * Generic holder pairing one value with a long timestamp.
 */
package com.to.adsdk;

public class Pair2<T> {

    public T first;

    public long timestamp;

    public Pair2(T first, long timestamp) {
        this.first = first;
        this.timestamp = timestamp;
    }
}
