package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;


import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.splash.SplashFrom;
import com.lanlevio.cleaner.speedtest.SpeedTester2;
import com.lanlevio.cleaner.v.dialog.FuncGuideDialog;

import app.activity.NetOptimizeActivity;
import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;
import continue_.strictfp_.ad.AdManagerFacadeTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = H9ShadowWallpaperManager.class)
public class NetOptimizeActivityTest {
    private static BackendServer backend;

    /**
     * The backend stand-in runs before the app starts, with the backend setting pointed at it; the
     * speed an earlier test's start measured is dropped.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0, "", BackendServer.DEFAULT_DATA);
        System.setProperty("backend.base.url", "http://127.0.0.1:" + backend.port() + "/");
        ReflectionHelpers.setStaticField(SpeedTester2.class, "instance", null);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty("backend.base.url");
    }

    @Test
    public void notificationEntryOptimisesShowsTheResultThenTheNextFeatureGuide() throws Exception {
        AdManagerFacadeTest.clearSceneAdIds();
        // The app's start measures the speed by downloading the backend's test file.
        HomeJunkCleanTest.await(() -> (double) ReflectionHelpers.getField(SpeedTester2.getInstance(), "bandwidth") > 0);
        int measured = (int) SpeedTester2.getInstance().getBandwidth();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MainActivity home = controller.get();
        // The resident notification's network button brings the home up with source 4.
        Intent fromNotification = new Intent(home, MainActivity.class);
        SplashFrom.putSplashFrom(fromNotification, 4);
        controller.newIntent(fromNotification);
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(NetOptimizeActivity.class.getName(), open.getComponent().getClassName());
        NetOptimizeActivity net = Robolectric.buildActivity(NetOptimizeActivity.class, open).setup().get();

        // Three checks spin in turn; when the last ends the result page quotes the speed.
        HomeJunkCleanTest.await(() -> net.findViewById(R.id.btn_deep_entry).getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper();
        TextView result = net.findViewById(R.id.fl_result).findViewById(R.id.tv_title);
        assertEquals(net.getString(R.string.net_opt_result_title), result.getText().toString());
        // The speed counter ends at the measured speed, in MB/s cut to one decimal.
        String speed = net.getString(R.string.net_speed_2,
                String.valueOf(BigDecimal.valueOf(measured / 8192f).setScale(1, RoundingMode.DOWN).floatValue()));
        TextView counter = net.findViewById(R.id.tv_cur_speed_v);
        HomeJunkCleanTest.await(() -> speed.equals(counter.getText().toString()));

        // The feature has ended: the home offers the next one (the junk clean) in the guide dialog.
        DialogFragment guide = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("functions_dialog");
        assertEquals(FuncGuideDialog.class, guide.getClass());
        TextView action = guide.getDialog().findViewById(R.id.tv_action);
        assertEquals("立即清理", action.getText().toString());
        SpeedUpActivityTest.enableClicks();
        action.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("functions_dialog"));
    }
}
