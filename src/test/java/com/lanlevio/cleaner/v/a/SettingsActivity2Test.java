package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.dialog.ExitDialog;
import com.lanlevio.cleaner.v.dialog.LogoutDialog;
import com.lib.common.utils.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivity2Test {

    private SettingsActivity2 open() {
        SettingsActivity2 settings = Robolectric.buildActivity(SettingsActivity2.class).setup().get();
        ShadowLooper.idleMainLooper();
        return settings;
    }

    private static void clickDialogButton(SettingsActivity2 settings, Class<?> type, int id) {
        DialogFragment dialog = null;
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                dialog = (DialogFragment) f;
            }
        }
        if (dialog == null) throw new AssertionError("no " + type.getSimpleName() + " in " + settings.getSupportFragmentManager().getFragments());
        dialog.getDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void adSwitchIsKept() {
        SettingsActivity2 settings = open();
        RecyclerView switches = settings.findViewById(R.id.rv_push);
        switches.getChildAt(0).performClick();
        assertFalse(SharedPrefs.open("cleaner_cache").getBoolean("sp_key_settings_ad_switch", true));
        switches.getChildAt(0).performClick();
        assertTrue(SharedPrefs.open("cleaner_cache").getBoolean("sp_key_settings_ad_switch", false));
    }

    @Test
    public void logoutTakesTwoConfirmationsThenLeaves() {
        SettingsActivity2 settings = open();
        RecyclerView rows = settings.findViewById(R.id.rv_more);
        rows.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        // First step: the action button leads to the confirmation, nothing happens yet.
        clickDialogButton(settings, LogoutDialog.class, R.id.tv_no);
        assertFalse(settings.isFinishing());
        clickDialogButton(settings, ExitDialog.class, R.id.tv_no);
        assertEquals(settings.getString(R.string.setting_logout_success), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void feedbackRowOpensFeedback() {
        SettingsActivity2 settings = open();
        RecyclerView rows = settings.findViewById(R.id.rv_more);
        rows.getChildAt(1).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsAboutAndFeedbackCloseOnTheirBackArrow() {
        for (Class<? extends Activity> type : Arrays.asList(SettingsActivity2.class, AboutActivity.class, FeedbackActivity.class)) {
            Activity page = Robolectric.buildActivity(type).setup().get();
            ShadowLooper.idleMainLooper();
            ImageView back = page.findViewById(R.id.tool_bar).findViewById(R.id.iv_left);
            assertTrue(type.getSimpleName(), back.getDrawable() != null && back.isShown() && back.getGlobalVisibleRect(new Rect()));
            back.performClick();
            assertTrue(type.getSimpleName(), page.isFinishing());
        }
    }
}
