/*
 * A mutable pair of an int tag and an optional payload, posted through EventBusHelper so
 * subscribers can branch on the tag; the one-argument constructor leaves value null.
 */
package com.lib.common.double_;

public class TaggedValue<T> {

    private int tag;
    private T value;

    public TaggedValue(int tag) {
        this.tag = tag;
    }

    public TaggedValue(int tag, T value) {
        this.tag = tag;
        this.value = value;
    }

    public int getTag() {
        return tag;
    }

    public T getValue() {
        return value;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
