package com.lanlevio.cleaner.v.a.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import continue_.strictfp_.ad.AdManagerFacadeTest;

/**
 * Back on the clean result opens the full-screen native page, which shows the ad of its scene;
 * back there closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class NFActivityTest {

    @Test
    public void backOnTheResultShowsTheFullScreenAdAndBackClosesIt() throws Exception {
        AdManagerFacadeTest.startSdk();
        AdManagerFacadeTest.clearSceneAdIds();
        AdManagerFacadeTest.putSceneAdIds(AdScene.NATIVE_RESULT_BACK.getAdSceneId(), "1");
        CommonCleanResultActivity result = Robolectric.buildActivity(CommonCleanResultActivity.class).setup().get();
        result.onBackPressed();
        Intent started = shadowOf(result).getNextStartedActivity();
        assertEquals(NFActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(result.isFinishing());

        NFActivity page = Robolectric.buildActivity(NFActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdManagerFacadeTest.containsPlaceholder(page.findViewById(R.id.fl_ad_container)));

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
