package com.to.tosdk.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.to.tosdk.R;

import continue_.strictfp_.ad.AdManagerFacadeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The exit dialog as the main screen opens it: its native ad in the dialog, confirm reported once.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogLauncherTest {

    @Test
    public void exitDialogShowsItsNativeAdAndReportsConfirm() {
        AdManagerFacadeTest.startSdk();
        AdManagerFacadeTest.putSceneAdIds("exit_scene", "5");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> events = new ArrayList<>();
        ExitDialogLauncher.show(activity.getSupportFragmentManager(), "exit_scene", new ExitDialogListener() {
            @Override
            public void onConfirm() {
                events.add("confirm");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        ExitDialogFragment dialog = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExitDialogFragment) {
                dialog = (ExitDialogFragment) fragment;
            }
        }
        assertNotNull(dialog);
        assertTrue(AdManagerFacadeTest.containsPlaceholder(dialog.getView().findViewById(R.id.ad_lay)));

        dialog.getView().findViewById(R.id.confirm_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        assertEquals("confirm", events.get(0));
    }
}
