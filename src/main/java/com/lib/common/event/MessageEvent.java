package com.lib.common.event;

/**
 * A tagged event (com.lib.common.double_.TaggedValue) under the name its subscribers take. The
 * other event names extend it, so a MessageEvent subscriber gets them too.
 */
public class MessageEvent<T> extends com.lib.common.double_.TaggedValue<T> {

    public MessageEvent(int tag) {
        super(tag);
    }

    public MessageEvent(int tag, T value) {
        super(tag, value);
    }
}
