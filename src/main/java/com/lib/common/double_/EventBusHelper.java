package com.lib.common.double_;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static void unregister(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        // unregister runs only when isRegistered is true for this subscriber, and register uses the
        // opposite guard, so repeated calls do nothing extra.
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }

    public static void register(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    public static void post(TaggedValue event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(TaggedValue event) {
        EventBus.getDefault().postSticky(event);
    }
}
