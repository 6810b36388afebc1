package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class NotificationManageActivityTest {

    private NotificationManageActivity openCleanStep() throws InterruptedException {
        NotificationManageActivity page = Robolectric.buildActivity(NotificationManageActivity.class).setup().get();
        // The intro animation (loaded off the main thread) ends, then the clean step shows.
        HomeJunkCleanTest.await(() -> page.findViewById(R.id.fl_clean).findViewById(R.id.tv_title) != null);
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void countOfOtherNotificationsIsShown() throws InterruptedException {
        NotificationManageActivity page = openCleanStep();
        EventBusHelper.post(new TaggedValue<>(263, 5));
        ShadowLooper.idleMainLooper();
        TextView title = page.findViewById(R.id.fl_clean).findViewById(R.id.tv_title);
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("5 "));
    }

    @Test
    public void withoutAccessTheActionOpensTheSystemPageAndTheGuide() throws InterruptedException {
        NotificationManageActivity page = openCleanStep();
        // Whatever the page started before (ad pages) is set aside.
        while (shadowOf(page).getNextStartedActivity() != null) {
        }
        page.findViewById(R.id.fl_clean).findViewById(R.id.tv_action).performClick();
        // Lets the debounced click listener re-enable clicks (a static flag shared by every screen).
        ShadowLooper.idleMainLooper();
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(page).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        }
        // Latest first: the system page, then the guide overlay over it.
        assertEquals(Arrays.asList(FGA.class.getName(), "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), started);
    }
}
