package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.activity.CoolingScanActivity;

@RunWith(RobolectricTestRunner.class)
public class ShortCutActivityTest {

    private ShortCutActivity launch(String entry) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortCutActivity.class).putExtra("entry", entry);
        return Robolectric.buildActivity(ShortCutActivity.class, intent).create().get();
    }

    @Test
    public void uninstallShortcutOpensTheAppManager() {
        ShortCutActivity trampoline = launch("uninstall");
        assertEquals(AppsDeleteActivity.class.getName(),
                shadowOf(trampoline).getNextStartedActivity().getComponent().getClassName());
        assertTrue(trampoline.isFinishing());
    }

    @Test
    public void coolShortcutOpensCooling() {
        ShortCutActivity trampoline = launch("cool");
        assertEquals(CoolingScanActivity.class.getName(),
                shadowOf(trampoline).getNextStartedActivity().getComponent().getClassName());
    }

    @Test(expected = NullPointerException.class)
    public void shortcutWithoutEntryFailsAsCoded() {
        Robolectric.buildActivity(ShortCutActivity.class).create();
    }
}
