package com.to.tosdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.to.base.common.SpHelper;
import com.to.tosdk.splash.SplashAdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import app.ad.config.AdConfigManager;
import continue_.strictfp_.ad.AdManagerFacadeTest;

/**
 * The hot splash: leaving the app with the home key and coming back starts the splash page, once
 * per configured interval (60 s here, with the switch on in the stored remote config).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdHelperTest {

    @Before
    public void setUp() throws Exception {
        // The helper's counters are process-wide; earlier tests' pages never stopped.
        for (String name : new String[]{"sStartedActivityNum", "sIsOutApp", "sIsOuterPage", "disableSwitchOnce"}) {
            Field f = SplashAdHelper.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, f.getType() == int.class ? (Object) 0 : (Object) false);
        }
        SplashAdHelper.lastShowTime = 0;
        SpHelper.getInstance("to_sdk_sp_name_ad_config").putStringSync("sp_key_withdraw_config",
                "{\"internal_splash_ad_switch\":1,\"internal_splash_ad_interval\":60}");
        AdManagerFacadeTest.startSdk();
        AdConfigManager.initConfig();
    }

    private static void leaveAndReturn(ActivityController<Activity> page) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
        page.pause().stop();
        page.restart().resume();
    }

    @Test
    public void returningShowsTheSplashOncePerInterval() {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        assertNull("shown at the first start", shadowOf(page.get()).getNextStartedActivity());

        leaveAndReturn(page);
        Intent started = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), started == null ? null : started.getComponent().getClassName());

        leaveAndReturn(page);
        assertNull("shown again within the interval", shadowOf(page.get()).getNextStartedActivity());
    }
}
