package withdraw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.to.tosdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;

import screencapture.ScreenCaptureAdapter;
import withdraw.WithdrawBackend;

/** The withdraw feedback page: a screenshot is uploaded, then the report goes to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawFeedbackActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private WithdrawBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new WithdrawBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** An image to pick, with the storage permission that the picker asks for. */
    private File shot() throws Exception {
        File shot = dir.newFile("shot.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 16,
                java.awt.image.BufferedImage.TYPE_INT_RGB), "png", shot);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return shot;
    }

    /** Where the page keeps a picked image's copy until its upload has answered. */
    private static File copyOf(Activity page, File shot) {
        return new File(page.getObbDir() != null ? page.getObbDir()
                : android.os.Environment.getExternalStorageDirectory(), shot.getName());
    }

    @Test
    public void aReportWithAScreenshotReachesTheBackend() throws Exception {
        File shot = shot();
        WithdrawFeedbackActivity page = Robolectric.buildActivity(WithdrawFeedbackActivity.class).setup().get();

        page.onAddClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals("android.intent.action.GET_CONTENT", pick.getAction());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        RecyclerView shots = page.findViewById(R.id.recycler_view);
        File copy = copyOf(page, shot);
        WithdrawBackend.until(() -> ((ScreenCaptureAdapter) shots.getAdapter()).getImageCount() == 1 && !copy.exists());

        ((TextView) page.findViewById(R.id.et_problem)).setText("提现没有到账");
        ((TextView) page.findViewById(R.id.et_contact_details)).setText("13800000000");
        page.findViewById(R.id.btn_submit).performClick();
        WithdrawBackend.until(() -> !backend.server.feedback.isEmpty());

        Map<String, Object> report = backend.server.feedback.get(0);
        assertEquals("提现没有到账", report.get("questionStr"));
        assertEquals("1", report.get("feedBackType"));
        String url = (String) report.get("imgUrl");
        assertTrue(url, url.startsWith("file:") && url.contains("image/feedback"));
        assertTrue(new File(Uri.parse(url).getPath()).isFile());
    }

    @Test
    public void aScreenshotWhoseUploadFailsLeavesTheList() throws Exception {
        File shot = shot();
        WithdrawFeedbackActivity page = Robolectric.buildActivity(WithdrawFeedbackActivity.class).setup().get();
        // With no network the upload fails at once.
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The copy is there before the pick, so its deletion after the failed upload can be awaited.
        File copy = copyOf(page, shot);
        copy.getParentFile().mkdirs();
        assertTrue(copy.createNewFile());

        page.onAddClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(shot)));
        WithdrawBackend.until(() -> !copy.exists());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView shots = page.findViewById(R.id.recycler_view);
        assertEquals(0, ((ScreenCaptureAdapter) shots.getAdapter()).getImageCount());
    }
}
