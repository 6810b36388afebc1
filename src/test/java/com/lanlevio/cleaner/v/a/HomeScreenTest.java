package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lanlevio.cleaner.R;

import app.ad.config.AdConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = H9ShadowWallpaperManager.class)
public class HomeScreenTest {

    static MainActivity openHome() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return controller.get();
    }

    @Test
    public void homeShowsCleanAndPhoneTabs() {
        MainActivity home = openHome();
        ViewPager pager = home.findViewById(R.id.view_pager);
        assertNotNull(pager.getAdapter());
        // The clean tab and the phone (storage) tab, plus video and news when flow info is on.
        assertEquals(AdConfigManager.isFlowInfoEnabled() ? 4 : 2, pager.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.fl_loading).getVisibility());
    }

    @Test
    public void settingsIconOnTheCleanTabOpensSettings() {
        MainActivity home = openHome();
        View header = home.findViewById(R.id.fragment_cleaner).getRootView().findViewById(R.id.tool_bar);
        header.findViewById(R.id.iv_left).performClick();
        // Lets the debounced click listener re-enable clicks (a static flag shared by every screen).
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity2.class.getName(), next.getComponent().getClassName());
    }
}
