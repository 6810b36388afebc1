package com.lanlevio.cleaner.function.scan3;

import static com.lanlevio.cleaner.function.scan3.ScanViewModelTest.await;
import static com.lanlevio.cleaner.function.scan3.ScanViewModelTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.lanlevio.cleaner.feature.rubbish.RubbishGroup;
import com.lanlevio.cleaner.feature.rubbish.RubbishItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

/**
 * The short-video clean as ShortVideoCleanActivity runs it: startScan over the video caches, then
 * the clean of the selected videos.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanerViewModelTest {

    @Test
    public void scanFindsCacheVideosAndCleanDeletesTheSelected() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        // Zero bytes read as an MP4 header, text does not.
        File first = write(new File(root, "Android/data/com.ss.android.ugc.aweme/cache/video/a.mp4"), 100);
        File second = write(new File(root, "Android/data/com.ss.android.ugc.aweme/cache/video/b.mp4"), 200);
        File notVideo = new File(root, "Android/data/com.ss.android.ugc.aweme/cache/video/index.txt");
        java.nio.file.Files.write(notVideo.toPath(), "index".getBytes());
        File other = write(new File(root, "Android/data/com.smile.gifmaker/cache/.video_cache/c.mp4"), 400);

        final CleanerViewModel viewModel = new CleanerViewModel();
        viewModel.startScan();
        await(() -> viewModel.rubbishGroups.getValue() != null);

        List<RubbishGroup> groups = viewModel.rubbishGroups.getValue();
        assertEquals(2, groups.size());
        long total = 0;
        for (RubbishGroup group : groups) {
            total += group.getTotalSize();
        }
        assertEquals(700, total);

        // Keep the other app's video: unselect it.
        for (RubbishGroup group : groups) {
            for (RubbishItem item : group.getItems()) {
                if (item.path.equals(other.getAbsolutePath())) {
                    item.selected = false;
                }
            }
        }
        viewModel.cleanSelected();
        await(() -> viewModel.cleanedSize.getValue() != null);

        assertEquals(300L, (long) viewModel.cleanedSize.getValue());
        assertFalse(first.exists());
        assertFalse(second.exists());
        assertTrue(notVideo.exists());
        assertTrue(other.exists());
    }
}
