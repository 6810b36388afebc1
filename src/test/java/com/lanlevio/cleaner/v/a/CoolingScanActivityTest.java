package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.cleaner.R;

import app.activity.CoolingScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import continue_.strictfp_.ad.AdManagerFacadeTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = H9ShadowWallpaperManager.class)
public class CoolingScanActivityTest {

    @Test
    public void homeEntryScansThenCoolsAndShowsTheResult() throws Exception {
        AdManagerFacadeTest.clearSceneAdIds();
        SpeedUpActivityTest.installUserApp();
        SpeedUpActivityTest.enableClicks();
        MainActivity home = HomeScreenTest.openHome();
        home.findViewById(R.id.card_cool).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CoolingScanActivity.class.getName(), open.getComponent().getClassName());
        CoolingScanActivity cool = Robolectric.buildActivity(CoolingScanActivity.class, open).setup().get();

        // The scan lists the apps; the cool button plays the cooling and the result follows.
        HomeJunkCleanTest.await(() -> cool.findViewById(R.id.btn_cooling) != null);
        ShadowLooper.idleMainLooper();
        SpeedUpActivityTest.enableClicks();
        cool.findViewById(R.id.btn_cooling).performClick();

        HomeJunkCleanTest.await(() -> cool.findViewById(R.id.btn_deep_entry).getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper();
        TextView result = cool.findViewById(R.id.fl_result).findViewById(R.id.tv_title);
        assertEquals(cool.getString(R.string.cooling_result_title), result.getText().toString());
    }
}
