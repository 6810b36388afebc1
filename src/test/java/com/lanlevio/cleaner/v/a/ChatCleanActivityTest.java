package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.function.scan3.ScanViewModelTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;
import continue_.strictfp_.ad.AdManagerFacadeTest;
import com.lib.common.utils.ClickThrottle;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = H9ShadowWallpaperManager.class)
public class ChatCleanActivityTest {

    /**
     * The one-key clean's throttle is one shared instance that keeps its last tap's time. That time
     * is read from Robolectric's clock, which restarts in each test, so a time left by an earlier test
     * can lie ahead of this test's clock and block the tap.
     */
    @Before
    public void clearClickThrottle() {
        ReflectionHelpers.setField(ClickThrottle.getInstance(), "lastTickMillis", 0L);
    }

    @Test
    public void weChatScanThenOneKeyCleanRemovesJunkAndOpensTheResult() throws Exception {
        AdManagerFacadeTest.clearSceneAdIds();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        String account = "0123456789abcdef0123456789abcdef";
        File log = write(new File(root, "tencent/MicroMsg/xlog/run.xlog"), 10);
        File sns = write(new File(root, "tencent/MicroMsg/" + account + "/sns/s1"), 20);
        File image = write(new File(root, "tencent/MicroMsg/" + account + "/image2/ab/p.jpg"), 40);
        HomeJunkCleanTest.grantStorage();
        com.lanlevio.cleaner.function.scan3.ChatCleanerViewModelTest.resetWeChatDir();

        // The intent the home's WeChat entry starts (clean type 1).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatCleanActivity.class)
                .putExtra("CLEAN_TYPE", 1);
        ChatCleanActivity screen = Robolectric.buildActivity(ChatCleanActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcv_cleaner);
        // The one-key row the adapter adds, then the scan's rows once every category is scanned.
        HomeJunkCleanTest.await(() -> list.getAdapter().getItemCount() == 7 && list.getChildCount() > 0);

        View clean = list.getChildAt(0).findViewById(R.id.tv_one_key_clean);
        clean.performClick();
        Intent result = null;
        long end = System.currentTimeMillis() + 15000;
        while (result == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            result = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(CommonCleanResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(log.exists());
        assertFalse(sns.exists());
        assertTrue(image.exists());
    }

    @Test
    public void qqScanThenOneKeyCleanRemovesJunkAndOpensTheResult() throws Exception {
        AdManagerFacadeTest.clearSceneAdIds();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        File junk = write(new File(root, ".qmt/q1"), 30);
        File image = write(new File(root, "tencent/MobileQQ/chatpic/p.jpg"), 40);
        HomeJunkCleanTest.grantStorage();
        newQqCleaner();

        // The intent the home's QQ entry starts (clean type 2).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatCleanActivity.class)
                .putExtra("CLEAN_TYPE", 2);
        ChatCleanActivity screen = Robolectric.buildActivity(ChatCleanActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcv_cleaner);
        // The one-key row, the title row, then one row for each of the categories 3 to 6.
        HomeJunkCleanTest.await(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 0);

        list.getChildAt(0).findViewById(R.id.tv_one_key_clean).performClick();
        Intent result = null;
        long end = System.currentTimeMillis() + 15000;
        while (result == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            result = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(CommonCleanResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(junk.exists());
        assertTrue(image.exists());
    }

    @Test
    public void aRecreatedScreenShowsItsRowsOnce() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        write(new File(Environment.getExternalStorageDirectory(), "tencent/MobileQQ/chatpic/p.jpg"), 40);
        HomeJunkCleanTest.grantStorage();
        newQqCleaner();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatCleanActivity.class)
                .putExtra("CLEAN_TYPE", 2);
        ActivityController<ChatCleanActivity> controller = Robolectric.buildActivity(ChatCleanActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.rcv_cleaner);
        HomeJunkCleanTest.await(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 0);

        // A rotation: the view model, with its rows, outlives the screen.
        controller.recreate();
        RecyclerView recreated = controller.get().findViewById(R.id.rcv_cleaner);
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertEquals(6, recreated.getAdapter().getItemCount());
    }

    @Test
    public void aCategoryPageDeletesTheSelectedPictureAndOpensAPictureInTheViewer() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        File first = write(new File(root, "tencent/MobileQQ/chatpic/a.jpg"), 40);
        File second = write(new File(root, "tencent/MobileQQ/chatpic/b.jpg"), 50);
        first.setLastModified(second.lastModified() - 2000);
        HomeJunkCleanTest.grantStorage();
        SpeedUpActivityTest.enableClicks();
        newQqCleaner();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatCleanActivity.class)
                .putExtra("CLEAN_TYPE", 2);
        ChatCleanActivity screen = Robolectric.buildActivity(ChatCleanActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcv_cleaner);
        HomeJunkCleanTest.await(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 0);

        // The rows: one-key, title, then the categories from 3; the pictures are category 4.
        list.scrollToPosition(3);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.root).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView pictures = screen.findViewById(R.id.rcv_detail);
        // A date title, then the two pictures, newest first; the older one is selected.
        assertEquals(3, pictures.getAdapter().getItemCount());
        pictures.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_check).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(600);
        screen.findViewById(R.id.tv_delete).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(600);
        androidx.fragment.app.DialogFragment confirm = findDialog(screen.getSupportFragmentManager());
        confirm.getDialog().findViewById(R.id.tv_yes).performClick();
        long end = System.currentTimeMillis() + 15000;
        while (first.exists() && second.exists() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertFalse(first.exists());
        assertTrue(second.exists());
        pictures.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(second.getPath(), viewer.getStringExtra("extra_path"));
    }

    /** The QQ paths are fixed when its shared cleaner is built; build it on this test's storage. */
    private static void newQqCleaner() throws Exception {
        java.lang.reflect.Field f = Class.forName("com.lanlevio.cleaner.function.scan.QqCacheCleaner$InstanceHolder")
                .getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, new com.lanlevio.cleaner.function.scan.QqCacheCleaner());
    }

    private static androidx.fragment.app.DialogFragment findDialog(androidx.fragment.app.FragmentManager manager) {
        for (androidx.fragment.app.Fragment f : manager.getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment) {
                return (androidx.fragment.app.DialogFragment) f;
            }
            androidx.fragment.app.DialogFragment found = findDialog(f.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
