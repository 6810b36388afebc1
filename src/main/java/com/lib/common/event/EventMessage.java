package com.lib.common.event;

/**
 * The tagged event under the name its posters use; MessageEvent and TaggedValue subscribers get it.
 */
public class EventMessage<T> extends MessageEvent<T> {

    public EventMessage(int tag) {
        super(tag);
    }

    public EventMessage(int tag, T value) {
        super(tag, value);
    }
}
