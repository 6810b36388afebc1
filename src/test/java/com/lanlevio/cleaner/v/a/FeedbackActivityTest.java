package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.ui.adapter.ScreenshotAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import withdraw.WithdrawBackend;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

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

    @Test
    public void aReportWithAScreenshotReachesTheBackend() throws Exception {
        WithdrawBackend backend = new WithdrawBackend();
        File cos = dir.newFolder("cos");
        System.setProperty("cos.local.dir", cos.getPath());
        try {
            File shot = dir.newFile("shot.png");
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 16,
                    java.awt.image.BufferedImage.TYPE_INT_RGB), "png", shot);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            ((Spinner) page.findViewById(R.id.spinner)).setSelection(2);

            page.onAddClick();
            Intent pick = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
            File copy = new File(page.getObbDir(), shot.getName());
            RecyclerView shots = page.findViewById(R.id.recycler_view);
            // The copy is deleted once its upload has answered.
            WithdrawBackend.until(() -> ((ScreenshotAdapter) shots.getAdapter()).getScreenshotCount() == 1
                    && !copy.exists());

            ((TextView) page.findViewById(R.id.et_problem)).setText("The scan never ends");
            ((TextView) page.findViewById(R.id.et_contact_details)).setText("qq 12345");
            Thread.sleep(600); // the submit throttle
            page.findViewById(R.id.btn_submit).performClick();
            WithdrawBackend.until(() -> !backend.server.feedback.isEmpty());

            Map<String, Object> report = backend.server.feedback.get(0);
            assertEquals("3", report.get("feedBackType"));
            assertEquals("qq 12345", report.get("phoneMsg"));
            assertEquals("The scan never ends", report.get("questionStr"));
            try (Stream<java.nio.file.Path> stored = Files.walk(cos.toPath())) {
                assertEquals(1, stored.filter(Files::isRegularFile).count());
            }
            String url = (String) report.get("imgUrl");
            assertTrue(url, new File(Uri.parse(url).getPath()).getPath().startsWith(cos.getPath()));
        } finally {
            System.clearProperty("cos.local.dir");
            backend.stop();
        }
    }
}
