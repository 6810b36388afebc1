package com.lanlevio.cleaner.function.node.feedspopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.AppActivity;
import com.lanlevio.cleaner.R;

import continue_.strictfp_.strictfp_.config.transient_.FeedsConfigParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FeedsPopupManagerTest {

    @Test
    public void popupOverTheNewsPageAfterEnoughTriggers() {
        FeedsConfigParser.parse("{\"nodes\":\"[{\\\"id\\\":1,\\\"title\\\":\\\"Weather\\\",\\\"subtitle\\\":\\\"Forecast\\\",\\\"url\\\":\\\"http://127.0.0.1:9/w.apk\\\"}]\","
                + "\"feeds_popup\":\"{\\\"sw\\\":1,\\\"time_interval\\\":0,\\\"trigger_interval\\\":2,\\\"count\\\":5,\\\"nodes\\\":[1]}\"}");
        Activity page = Robolectric.buildActivity(AppActivity.class).setup().get();
        FeedsPopupManager manager = FeedsPopupManager.getInstance();

        // The first trigger only counts; the second shows the popup 1.5 s later over the page
        assertFalse(manager.tryShow());
        assertTrue(manager.tryShow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        TextView title = page.findViewById(R.id.tv_title);
        assertNotNull(title);
        assertEquals("Weather", title.getText().toString());

        page.findViewById(R.id.iv_close).performClick();
        assertNull(page.findViewById(R.id.fl_container));
        // The show restarted the trigger count
        assertFalse(manager.tryShow());
    }
}
