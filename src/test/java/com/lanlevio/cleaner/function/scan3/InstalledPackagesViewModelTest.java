package com.lanlevio.cleaner.function.scan3;

import static com.lanlevio.cleaner.function.scan3.ScanViewModelTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lanlevio.cleaner.feature.InstalledAppItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The apps the speed-up and cooling scans list: the user's apps, not system apps nor this app.
 */
@RunWith(RobolectricTestRunner.class)
public class InstalledPackagesViewModelTest {

    @Test
    public void listsOnlyTheUsersOtherApps() throws Exception {
        for (String name : new String[]{"com.example.game", "com.android.settings"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.flags = name.startsWith("com.android") ? ApplicationInfo.FLAG_SYSTEM : 0;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }

        final InstalledPackagesViewModel viewModel = new InstalledPackagesViewModel(RuntimeEnvironment.getApplication());
        viewModel.loadInstalledApps();
        await(() -> viewModel.installedApps.getValue() != null);

        List<InstalledAppItem> apps = viewModel.installedApps.getValue();
        assertEquals(1, apps.size());
        assertEquals("com.example.game", apps.get(0).packageInfo.packageName);
    }
}
