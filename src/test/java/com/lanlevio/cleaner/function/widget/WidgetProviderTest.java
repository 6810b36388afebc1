package com.lanlevio.cleaner.function.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;

import app.activity.AccelerateActivity;
import com.fanjun.keeplive.service.LocalService;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.splash.SplashFrom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

    @Test
    public void placedWidgetTappedOpensSpeedUp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

        widgets.createWidget(WidgetProvider.class, R.layout.cleaner_app_widget);

        assertTrue(AppWidgetHelper.getInstance().isWidgetAdded());
        assertEquals(LocalService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The tap, as the widget's click intent delivers it to the declared receiver
        app.sendBroadcast(new Intent(app.getPackageName() + "app_widget_click_action").setClass(app, WidgetProvider.class));
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AccelerateActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(21, SplashFrom.getSplashFrom(opened));
    }

    @Test
    public void otherBroadcastsOpenNothing() {
        Application app = RuntimeEnvironment.getApplication();

        new WidgetProvider().onReceive(app, new Intent("app_widget_click_action"));

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
