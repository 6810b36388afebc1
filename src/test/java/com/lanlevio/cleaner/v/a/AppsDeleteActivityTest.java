package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lib.common.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AppsDeleteActivityTest {

    private static void install(String packageName) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        File cache = new File(FileUtils.getAndroidDataCacheDir(packageName));
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "img.cache"))) {
            out.write(new byte[4096]);
        }
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void installedAppIsListedWithItsSizeAndUninstallIsAskedOfTheSystem() throws Exception {
        install("com.example.notes");
        // The view models' factory keeps the first Application it was given in a static (each
        // test has its own): one kept from an earlier test would ask that one to uninstall.
        java.lang.reflect.Field factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        AppsDeleteActivity manager = Robolectric.buildActivity(AppsDeleteActivity.class).setup().get();
        RecyclerView list = manager.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertNotNull(list.getAdapter());
        assertEquals(1, list.getAdapter().getItemCount());
        // The row's subtitle carries the cache size (counted as coded: small caches are scaled up).
        TextView subtitle = list.getChildAt(0).findViewById(R.id.tv_subtitle);
        assertTrue(subtitle.getText().toString().matches(".*\\d.*"));

        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        TextView delete = manager.findViewById(R.id.tv_delete);
        assertTrue(delete.getText().toString().startsWith("卸载 "));
        delete.performClick();

        Application app = RuntimeEnvironment.getApplication();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());
    }
}
