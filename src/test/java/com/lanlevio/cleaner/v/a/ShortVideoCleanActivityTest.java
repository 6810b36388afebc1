package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.function.scan3.ScanViewModelTest.write;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.lanlevio.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import continue_.strictfp_.ad.AdManagerFacadeTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = H9ShadowWallpaperManager.class)
public class ShortVideoCleanActivityTest {

    @Test
    public void cacheVideosAreListedAllSelectedAndCleaned() throws Exception {
        AdManagerFacadeTest.clearSceneAdIds();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        File first = write(new File(root, "Android/data/com.ss.android.ugc.aweme/cache/video/a.mp4"), 100);
        File second = write(new File(root, "Android/data/com.smile.gifmaker/cache/.video_cache/c.mp4"), 400);
        HomeJunkCleanTest.grantStorage();

        // The intent the home's short-video entry starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortVideoCleanActivity.class);
        ShortVideoCleanActivity screen = Robolectric.buildActivity(ShortVideoCleanActivity.class, intent).setup().get();
        // The list shows once the scan and one cycle of the animation are done; all is selected.
        HomeJunkCleanTest.await(() -> screen.findViewById(R.id.tv_clean) != null
                && screen.findViewById(R.id.rcv).isShown());

        // Lets ButterKnife's click debounce (shared by every screen) take the next tap.
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.tv_clean).performClick();
        // The clean animation plays, the files go, then the result shows with its deep-clean entry.
        HomeJunkCleanTest.await(() -> screen.findViewById(R.id.btn_deep_entry).getVisibility() == View.VISIBLE);
        assertFalse(first.exists());
        assertFalse(second.exists());
    }
}
