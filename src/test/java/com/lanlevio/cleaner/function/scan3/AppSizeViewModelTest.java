package com.lanlevio.cleaner.function.scan3;

import static com.lanlevio.cleaner.function.scan3.ScanViewModelTest.await;
import static com.lanlevio.cleaner.function.scan3.ScanViewModelTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.lanlevio.cleaner.feature.AppItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

/**
 * The app manager as AppsDeleteActivity runs it: the user's apps by size, then uninstalling the
 * selected one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSizeViewModelTest {

    private static void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void listsUserAppsBySizeAndUninstallsTheSelected() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        install("com.example.small", 0);
        install("com.example.large", 0);
        install("com.android.system.tool", ApplicationInfo.FLAG_SYSTEM);
        write(new File(root, "Android/data/com.example.large/cache/blob"), 60 * 1024 * 1024);

        Application app = RuntimeEnvironment.getApplication();
        final AppSizeViewModel viewModel = new AppSizeViewModel(app);
        viewModel.loadAppSizes();
        await(() -> viewModel.appSizes.getValue() != null);

        List<AppItem> apps = viewModel.appSizes.getValue();
        assertEquals(2, apps.size());
        assertEquals("com.example.large", apps.get(0).packageName);
        assertEquals("com.example.small", apps.get(1).packageName);
        assertTrue(apps.get(0).size >= 60L * 1024 * 1024);

        apps.get(1).selected = true;
        assertEquals(apps.get(1).size, viewModel.getSelectedSize());
        viewModel.cleanSelected();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.small", uninstall.getDataString());
    }
}
