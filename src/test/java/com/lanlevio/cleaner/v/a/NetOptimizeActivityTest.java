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
import com.lanlevio.cleaner.v.dialog.FuncGuideDialog;

import app.activity.NetOptimizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import continue_.strictfp_.ad.AdManagerFacadeTest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = H9ShadowWallpaperManager.class)
public class NetOptimizeActivityTest {

    @Test
    public void notificationEntryOptimisesShowsTheResultThenTheNextFeatureGuide() throws Exception {
        AdManagerFacadeTest.clearSceneAdIds();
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
