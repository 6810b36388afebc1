package com.lanlevio.cleaner.function.scan3;

import static com.lanlevio.cleaner.function.scan3.ScanViewModelTest.await;
import static com.lanlevio.cleaner.function.scan3.ScanViewModelTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

/**
 * WeChat and QQ junk as ChatCleanActivity runs it: setCleanType, reload, then the one-key clean
 * of the junk categories.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCleanerViewModelTest {
    private File root;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
    }

    /**
     * The WeChat folder and the manager's paths (its singleton) are kept in statics once found;
     * each test has its own storage root, so those kept from an earlier test point outside this one's.
     * The manager reads the folders when made: call this once the test's files are laid out.
     */
    public static void resetWeChatDir() {
        try {
            java.lang.reflect.Field f = com.lanlevio.cleaner.function.scan.WxCleanManager.class.getDeclaredField("cachedRootDir");
            f.setAccessible(true);
            f.set(null, null);
            f = Class.forName("com.lanlevio.cleaner.function.scan.WxCleanManager$SingletonHolder").getDeclaredField("INSTANCE");
            f.setAccessible(true);
            f.set(null, new com.lanlevio.cleaner.function.scan.WxCleanManager());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Long value(Long value) {
        return value == null ? -1L : value;
    }

    @Test
    public void weChatScanFindsEachCategoryAndOneKeyCleanRemovesJunk() throws Exception {
        String account = "0123456789abcdef0123456789abcdef";
        File log = write(new File(root, "tencent/MicroMsg/xlog/run.xlog"), 10);
        File sns = write(new File(root, "tencent/MicroMsg/" + account + "/sns/s1"), 20);
        File image = write(new File(root, "tencent/MicroMsg/" + account + "/image2/ab/p.jpg"), 40);
        File video = write(new File(root, "tencent/MicroMsg/" + account + "/video/m.mp4"), 80);
        File voice = write(new File(root, "tencent/MicroMsg/" + account + "/voice2/v.amr"), 160);
        File download = write(new File(root, "tencent/MicroMsg/Download/doc.pdf"), 320);

        resetWeChatDir();
        final ChatCleanerViewModel viewModel = new ChatCleanerViewModel(RuntimeEnvironment.getApplication());
        viewModel.setCleanType(1);
        viewModel.reload();
        // A header row, then one row for each of the categories 3 to 7 once it is scanned, and the
        // running total of every file found (categories 1 and 2 add no row).
        await(() -> viewModel.getItems().size() == 6 && value(viewModel.totalSize.getValue()) == 630);

        assertEquals(10, viewModel.getGroupSize(1));
        assertEquals(20, viewModel.getGroupSize(2));
        assertEquals(320, viewModel.getGroupSize(3));
        assertEquals(40, viewModel.getGroupSize(4));
        assertEquals(80, viewModel.getGroupSize(5));
        assertEquals(160, viewModel.getGroupSize(6));

        viewModel.cleanSelected(Arrays.asList(1, 2));
        await(() -> value(viewModel.cleanedSize.getValue()) == 30);
        assertFalse(log.exists());
        assertFalse(sns.exists());
        assertTrue(image.exists());
        assertTrue(video.exists());
        assertTrue(voice.exists());
        assertTrue(download.exists());
    }

    @Test
    public void qqScanFindsItsFoldersAndCleanRemovesTrash() throws Exception {
        File trash = write(new File(root, ".qmt/t.dat"), 10);
        // A trash folder of the download SDK: each file in it counts once.
        File download = write(new File(root, "Tencent/TMAssistantSDK/Download/com.tencent.mobileqq/a.apk"), 100);
        File picture = write(new File(root, "tencent/MobileQQ/chatpic/p.jpg"), 20);
        File clip = write(new File(root, "tencent/MobileQQ/shortvideo/c.mp4"), 40);

        resetWeChatDir();
        final ChatCleanerViewModel viewModel = new ChatCleanerViewModel(RuntimeEnvironment.getApplication());
        viewModel.setCleanType(2);
        viewModel.reload();
        // A header row, then one row for each of the categories 3 to 6 once it is scanned; the trash
        // (category 2) adds no row, so the wait is also for the running total of every file found.
        await(() -> viewModel.getItems().size() == 5 && value(viewModel.totalSize.getValue()) == 170);
        assertEquals(110, viewModel.getGroupSize(2));
        assertEquals(20, viewModel.getGroupSize(4));
        assertEquals(40, viewModel.getGroupSize(5));

        viewModel.cleanSelected(Arrays.asList(2));
        await(() -> value(viewModel.cleanedSize.getValue()) == 110);
        assertFalse(trash.exists());
        assertFalse(download.exists());
        assertTrue(picture.exists());
        assertTrue(clip.exists());
    }
}
