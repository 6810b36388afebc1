/*
 * Immutable pairing of an int tag with a value of any type, both fixed at construction.
 */
package com.lanlevio.cleaner.feature.chat;

public class TaggedValue<T> {
    private int tag;
    private T value;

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
}
