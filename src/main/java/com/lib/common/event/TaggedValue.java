package com.lib.common.event;

/**
 * The tagged event under the name its posters use; MessageEvent and TaggedValue subscribers get it.
 */
public class TaggedValue<T> extends MessageEvent<T> {

    public TaggedValue(int tag) {
        super(tag);
    }

    public TaggedValue(int tag, T value) {
        super(tag, value);
    }
}
