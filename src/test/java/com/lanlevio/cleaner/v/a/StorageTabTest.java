package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.fragment.deepclean.ApkFileDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import continue_.strictfp_.ad.AdManagerFacadeTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = H9ShadowWallpaperManager.class)
public class StorageTabTest {

    private static <T extends Fragment> T find(MainActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void uselessApkIsSelectedDeletedAfterConfirmAndTheResultShows() throws Exception {
        AdManagerFacadeTest.clearSceneAdIds();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/old-game.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[128 * 1024]);
        }

        MainActivity home = HomeScreenTest.openHome();
        HomeJunkCleanTest.grantStorage();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        HomeJunkCleanTest.await(() -> false == home.isFinishing()
                && home.findViewById(R.id.deep_func_view) != null);
        // The storage scan runs; the APK category (type 1) opens its detail page, as its row does.
        DeepCleanFragment storageTab = find(home, DeepCleanFragment.class);
        assertNotNull(storageTab);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        storageTab.showDetailFragment(1);
        ShadowLooper.idleMainLooper();
        ApkFileDetailFragment detail = find(home, ApkFileDetailFragment.class);
        assertNotNull(detail);
        View page = detail.getView();
        HomeJunkCleanTest.await(() -> ((RecyclerView) page.findViewById(R.id.rcv_detail)).getChildCount() > 0);

        page.findViewById(R.id.lay_check_all).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The delete throttle (wall clock, shared by every screen) lets a tap through half a
        // second after the last one; the confirm button goes through it again.
        Thread.sleep(600);
        page.findViewById(R.id.tv_delete).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AlertDialogFragment confirm = null;
        for (Fragment f : detail.getChildFragmentManager().getFragments()) {
            if (f instanceof AlertDialogFragment) {
                confirm = (AlertDialogFragment) f;
            }
        }
        assertNotNull(confirm);
        Thread.sleep(600);
        confirm.getDialog().findViewById(R.id.tv_yes).performClick();

        Intent result = null;
        long end = System.currentTimeMillis() + 15000;
        while (result == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null && next.getComponent() != null && CommonCleanResultActivity.class.getName().equals(next.getComponent().getClassName())) {
                result = next;
            }
        }
        assertNotNull(result);
        assertFalse(apk.exists());
    }
}
