package com.lanlevio.cleaner.function.scan3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.lanlevio.cleaner.db.RubbishRepository;
import com.lanlevio.cleaner.feature.rubbish.RubbishAppGroup;
import com.lanlevio.cleaner.feature.rubbish.RubbishCategory;
import com.lanlevio.cleaner.feature.rubbish.RubbishEntity;

import com.lib.common.double_.TaggedValue;
import com.lib.common.utils.FileUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The home junk scan as MainCleanerFragment runs it: scanAll over files laid out in the shared
 * storage, then the one-tap clean of what is selected.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanViewModelTest {
    private File root;

    public static File write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    /**
     * Installs an app (not a system one) whose cache folder the cache rules name.
     */
    public static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /**
     * Runs the main looper until the condition holds (the scans run on their own threads).
     */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
    }

    private static RubbishCategory find(List<RubbishCategory> categories, String type) {
        for (RubbishCategory category : categories) {
            if (category.getType().equals(type)) {
                return category;
            }
        }
        throw new AssertionError("no category " + type);
    }

    @Test
    public void scanFindsEachKindAndCleanDeletesTheSelected() throws Exception {
        install("com.example.reader");

        File temp = write(new File(root, "Documents/report.tmp"), 10);
        File log = write(new File(root, "logs/app.log"), 20);
        File cache = write(new File(root, "Android/data/com.example.reader/cache/page.bin"), 40);
        // A log in a cache folder is the cache's, counted once.
        write(new File(root, "Android/data/com.example.reader/cache/net.log"), 4);
        File apk = write(new File(root, "Download/game.apk"), 80);
        File residue = write(new File(root, "sina/weibo/feed.dat"), 160);

        final ScanViewModel viewModel = new ScanViewModel();
        viewModel.scanAll();
        await(() -> viewModel.categoriesLiveData.getValue() != null);

        List<RubbishCategory> categories = viewModel.categoriesLiveData.getValue();
        assertEquals(4, categories.size());
        assertEquals(30, find(categories, "Temporary files").getTotalSize());
        assertEquals(44, find(categories, "App cache").getTotalSize());
        assertEquals(80, find(categories, "Installation packages").getTotalSize());
        assertEquals(160, find(categories, "Uninstall residue").getTotalSize());
        assertEquals(314, viewModel.getTotalSize(true));
        // Every group comes selected, as its category is ticked.
        assertEquals(314, viewModel.getTotalSize(false));

        // The APK entries are kept as TYPE_APK rows, not among the short-video rules.
        for (RubbishEntity video : RubbishRepository.getVideos()) {
            assertFalse(video.filePath.endsWith(".apk"));
        }

        for (String type : new String[]{"Temporary files", "App cache"}) {
            for (RubbishAppGroup group : find(categories, type).getGroups()) {
                group.setSelected(false);
            }
        }
        EventBus.getDefault().removeStickyEvent(TaggedValue.class);
        viewModel.cleanCategories(false);
        // Once every selected group is deleted the clean posts its refresh events, 256 for APKs
        // and then 257 for residue.
        await(() -> EventBus.getDefault().getStickyEvent(TaggedValue.class) != null
                && EventBus.getDefault().getStickyEvent(TaggedValue.class).getTag() == 257);

        assertFalse(apk.exists());
        assertFalse(residue.exists());
        assertTrue(temp.exists());
        assertTrue(log.exists());
        assertTrue(cache.exists());
        assertEquals(74, viewModel.getTotalSize(true));
    }

    @Test
    public void rescanCountsTheSameFilesOnce() throws Exception {
        write(new File(root, "Documents/report.tmp"), 100);

        final ScanViewModel viewModel = new ScanViewModel();
        viewModel.scanAll();
        await(() -> viewModel.categoriesLiveData.getValue() != null);
        viewModel.categoriesLiveData.setValue(null);
        viewModel.scanAll();
        await(() -> viewModel.categoriesLiveData.getValue() != null);

        assertEquals(100, viewModel.getTotalScanned());
        assertEquals(FileUtils.formatFileSize(100), viewModel.sizeTextLiveData.getValue());
    }

    @Test
    public void unmountedStorageGivesNoJunk() throws Exception {
        write(new File(root, "Download/game.apk"), 80);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);

        final ScanViewModel viewModel = new ScanViewModel();
        viewModel.scanAll();
        await(() -> viewModel.categoriesLiveData.getValue() != null);

        assertTrue(viewModel.categoriesLiveData.getValue().isEmpty());
        assertEquals(0, viewModel.getTotalScanned());
    }
}
