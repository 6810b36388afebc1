package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.lanlevio.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private FeedbackActivity submit(String problem, String contact) throws InterruptedException {
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((TextView) page.findViewById(R.id.et_problem)).setText(problem);
        ((TextView) page.findViewById(R.id.et_contact_details)).setText(contact);
        // The submit throttle (wall clock, shared by every screen) lets a tap through half a second
        // after the last one.
        Thread.sleep(600);
        page.findViewById(R.id.btn_submit).performClick();
        // Lets the toast through and the debounced click listener re-enable clicks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return page;
    }

    @Test
    public void blankProblemIsRefused() throws InterruptedException {
        FeedbackActivity page = submit("   ", "qq 12345");
        assertEquals(page.getString(R.string.plz_input_feedback), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void missingContactIsRefused() throws InterruptedException {
        FeedbackActivity page = submit("The scan never ends", "");
        assertEquals(page.getString(R.string.plz_input_contact_details), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }
}
