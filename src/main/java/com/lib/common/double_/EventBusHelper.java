package com.lib.common.double_;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static void unregister(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        // final__5 runs only when for__5 is true for this subscriber, and register uses the
        // opposite guard, so repeated calls do nothing extra.
        if (eventBus.for__5(subscriber)) {
            eventBus.final__5(subscriber);
        }
    }

    public static void register(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.for__5(subscriber)) {
            eventBus.strictfp__5(subscriber);
        }
    }

    public static void post(TaggedValue event) {
        EventBus.getDefault().continue__5(event);
    }

    public static void postSticky(TaggedValue event) {
        EventBus.getDefault().do__4(event);
    }
}
