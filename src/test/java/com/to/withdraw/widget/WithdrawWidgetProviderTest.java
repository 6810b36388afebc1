package com.to.withdraw.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tap on the withdraw widget, as its click broadcast reaches the provider, opens the app. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawWidgetProviderTest {

    @Test
    public void aTapOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        new WithdrawWidgetProvider().onReceive(app,
                new Intent(app, WithdrawWidgetProvider.class).setAction("app_widget_click_event"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(launcher.getComponent(), started.getComponent());
    }
}
