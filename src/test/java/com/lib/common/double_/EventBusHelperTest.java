package com.lib.common.double_;

import static org.junit.Assert.assertEquals;

import com.lib.common.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusHelperTest {

    public static class Receiver {
        final List<Integer> tags = new ArrayList<>();

        @Subscribe(sticky = true)
        public void onEvent(MessageEvent<?> event) {
            tags.add(event.getTag());
        }
    }

    private final Receiver receiver = new Receiver();

    @After
    public void tearDown() {
        EventBusHelper.unregister(receiver);
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void stickyTaggedValueReachesALaterMessageEventSubscriberOnce() {
        // The scan posts com.lib.common.event.TaggedValue; the deep-clean page takes MessageEvent.
        EventBusHelper.postSticky(new com.lib.common.event.TaggedValue<>(256));

        EventBusHelper.register(receiver);
        EventBusHelper.register(receiver);
        EventBusHelper.post(new com.lib.common.event.TaggedValue<>(257));

        assertEquals(2, receiver.tags.size());
        assertEquals(256, (int) receiver.tags.get(0));
        assertEquals(257, (int) receiver.tags.get(1));
    }
}
