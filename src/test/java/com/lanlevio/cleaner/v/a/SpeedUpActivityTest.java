package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.cleaner.R;

import app.activity.AccelerateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import continue_.strictfp_.ad.AdManagerFacadeTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = H9ShadowWallpaperManager.class)
public class SpeedUpActivityTest {

    /** ButterKnife's clicks share one static flag that a click of an earlier test may have left off. */
    static void enableClicks() throws Exception {
        java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
    }

    /** One user app besides this one, for the scan to list. */
    static void installUserApp() {
        PackageInfo app = new PackageInfo();
        app.packageName = "org.example.notes";
        app.applicationInfo = new android.content.pm.ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    @Test
    public void homeEntryScansThenBoostsAndShowsTheResult() throws Exception {
        AdManagerFacadeTest.clearSceneAdIds();
        installUserApp();
        enableClicks();
        MainActivity home = HomeScreenTest.openHome();
        home.findViewById(R.id.card_acc).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(AccelerateActivity.class.getName(), open.getComponent().getClassName());
        AccelerateActivity boost = Robolectric.buildActivity(AccelerateActivity.class, open).setup().get();

        // The scan lists the user app; the boost button starts the clean.
        HomeJunkCleanTest.await(() -> boost.findViewById(R.id.btn_acc) != null
                && boost.findViewById(R.id.fl_loading).getVisibility() == View.GONE);
        TextView title = boost.findViewById(R.id.fl_result).findViewById(R.id.tv_title);
        assertTrue(title.getText().toString(), title.getText().toString().contains("1"));
        ShadowLooper.idleMainLooper();
        enableClicks();
        boost.findViewById(R.id.btn_acc).performClick();

        HomeJunkCleanTest.await(() -> boost.findViewById(R.id.btn_deep_entry).getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper();
        TextView result = boost.findViewById(R.id.fl_result).findViewById(R.id.tv_title);
        assertEquals(android.text.Html.fromHtml(boost.getString(R.string.acc_result_title, 1)).toString(),
                result.getText().toString());
    }
}
