package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.scan3.ScanViewModelTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import continue_.strictfp_.ad.AdManagerFacadeTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = H9ShadowWallpaperManager.class)
public class HomeJunkCleanTest {

    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Scans with the one-key button, as the user starts it on home, until the button offers the clean.
     */
    private static TextView scan(MainActivity home) throws Exception {
        // ButterKnife's tap debounce flag may be left off by an earlier test.
        SpeedUpActivityTest.enableClicks();
        AdManagerFacadeTest.clearSceneAdIds();
        // Granted once home is up, as the user answers the scan's request (the chat scans the
        // home starts with storage already granted are left out of this test).
        grantStorage();
        TextView button = home.findViewById(R.id.tv_one_key_clean);
        String scan = home.getString(R.string.main_one_key_scan);
        if (scan.contentEquals(button.getText())) {
            button.performClick();
            ShadowLooper.idleMainLooper();
        }
        // The scan runs on its own threads; when it ends the button offers the clean.
        await(() -> button.getVisibility() == android.view.View.VISIBLE && !scan.contentEquals(button.getText()));
        return button;
    }

    /**
     * The clean animation plays, the files go, then the result page opens.
     */
    private static void awaitResult(MainActivity home) throws InterruptedException {
        Intent result = null;
        long end = System.currentTimeMillis() + 15000;
        while (result == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            result = shadowOf(home).getNextStartedActivity();
            if (result != null && (result.getComponent() == null || !CommonCleanResultActivity.class.getName().equals(result.getComponent().getClassName()))) {
                result = null;
            }
        }
        assertEquals(CommonCleanResultActivity.class.getName(), result.getComponent().getClassName());
    }

    @Test
    public void oneKeyScanThenCleanDeletesTheJunkAndShowsTheResult() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File junk = ScanViewModelTest.write(new File(Environment.getExternalStorageDirectory(), "Download/session.tmp"), 64 * 1024);

        MainActivity home = HomeScreenTest.openHome();
        scan(home).performClick();
        awaitResult(home);
        assertFalse(junk.exists());
    }

    @Test
    public void detailListCleanDeletesEveryTickedCategory() throws Exception {
        ScanViewModelTest.install("com.example.reader");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        File[] junk = {
                ScanViewModelTest.write(new File(root, "Download/session.tmp"), 10),
                ScanViewModelTest.write(new File(root, "Android/data/com.example.reader/cache/page.bin"), 40),
                ScanViewModelTest.write(new File(root, "Download/game.apk"), 80),
                ScanViewModelTest.write(new File(root, "sina/weibo/feed.dat"), 160)};

        MainActivity home = HomeScreenTest.openHome();
        scan(home);
        // The detail lists the four categories, each ticked; its Clean cleans what they show.
        home.findViewById(R.id.tv_rubbish_detail).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.tv_clean).performClick();
        awaitResult(home);
        for (File file : junk) {
            assertFalse(file.getPath(), file.exists());
        }
    }
}
