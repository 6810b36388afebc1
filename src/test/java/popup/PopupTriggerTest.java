package popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.activity.AccelerateActivity;
import app.ad.config.AdConfigManager;
import app.activity.CoolingScanActivity;
import app.activity.NetOptimizeActivity;
import app.common.base.ActivityStack;
import app.activity.PopupActivity;
import app.ad.config.SafetyConfig;
import app.ad.config.SafetyConfigHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.splash.SplashFrom;
import com.lanlevio.cleaner.provider.AMM;
import com.lanlevio.cleaner.v.a.sg.SGM;
import com.lib.common.utils.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import backend.BackendServer;
import continue_.strictfp_.ad.AdManagerFacadeTest;

@RunWith(RobolectricTestRunner.class)
public class PopupTriggerTest {

    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ActivityStack.getInstance().setApplication(app);
        closeOpenPages();
        SharedPrefs.open("cleaner_cache").removeSync("SP_KEY_EXTERNAL_NEVER_NOTIFY7");
        startWithOutsideSwitch(true);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("backend.base.url");
    }

    /**
     * The app's start against the backend stand-in whose client config turns the outside switch on or off. The
     * config stores the uninstall config (out_sw, out_interval) under a hidden key, which reads as the blank key.
     * The popup rules' config is hidden the same way, so the test sets it after the start.
     */
    private void startWithOutsideSwitch(boolean on) throws Exception {
        if (server != null) {
            tearDown();
        }
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(BackendServer.DEFAULT_DATA)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        json.getAsJsonObject("clientConfig").addProperty("", "{\"out_sw\":" + (on ? 1 : 0) + ",\"out_interval\":0}");
        File data = File.createTempFile("backend-outside", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        server = new BackendServer(0, "", data.getPath());
        System.setProperty("backend.base.url", "http://127.0.0.1:" + server.port() + "/");
        AdManagerFacadeTest.startSdk();
        long end = System.currentTimeMillis() + 10_000;
        while (AdConfigManager.loading || AMM.getOSw(app) != on) {
            assertTrue("no client config", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        SafetyConfig.RuleItem unlock = new SafetyConfig.RuleItem();
        unlock.enabled = true;
        unlock.whitelist = new String[]{"[7-7] apps slow you down"};
        unlock.dailyLimit = 3;
        unlock.hourLimit = 3;
        SafetyConfig config = new SafetyConfig();
        config.enabled = true;
        config.autoScanOn = true;
        config.notifyOn = true;
        config.sceneLimit = 100;
        config.retryCount = 0;
        config.secondRule = unlock;
        config.thirdRule = unlock;
        config.fourthRule = unlock;
        setConfig(config);
    }

    /** Pages earlier tests left open end first (the app's activity tracking outlives each test). */
    private static void closeOpenPages() {
        for (Activity open; (open = ActivityStack.getInstance().getTopStartedActivity()) != null; ) {
            ActivityStack.getInstance().activityStopped(open);
            ActivityStack.getInstance().removeActivity(open);
        }
    }

    private static void setConfig(SafetyConfig config) throws Exception {
        Field field = SafetyConfigHolder.class.getDeclaredField("config");
        field.setAccessible(true);
        field.set(null, config);
    }

    private Intent unlock() {
        new PopupTrigger().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void unlockOpensAPopupWhoseCountdownOpensSpeedUp() {
        Intent intent = unlock();
        assertTrue(PopupActivity.class.isAssignableFrom(classOf(intent)));
        assertEquals(7, SplashFrom.getSplashFrom(intent));

        Activity popup = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        assertEquals("7 apps slow you down", ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) popup.findViewById(R.id.tv_action2)).getText().toString().endsWith("s)"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Intent next = shadowOf(popup).getNextStartedActivity();
        assertEquals(AccelerateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void noTipsBoxSilencesTheSceneForTheDay() {
        Intent intent = unlock();
        Activity popup = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        CheckBox noTips = popup.findViewById(R.id.rb_no_tips);
        assertEquals(View.VISIBLE, noTips.getVisibility());

        noTips.setChecked(true);
        popup.findViewById(R.id.iv_close).performClick();

        assertTrue(popup.isFinishing());
        assertFalse(SGM.canShowExternalGuide(SplashFrom.SOURCE_7));
        assertNull(unlock());
    }

    @Test
    public void nothingOpensWithoutTheRemoteSwitchOrTheOutsideSwitch() throws Exception {
        setConfig(null);
        assertNull(unlock());

        startWithOutsideSwitch(false);
        assertNull(unlock());
    }

    @Test
    public void networkAndChargerPopupsOpenNetworkOptimiseAndCooling() {
        new PopupTrigger().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(NetOptimizeActivity.class.getName(), actionTarget(shadowOf(app).getNextStartedActivity(), 8));

        new PopupTrigger().onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(CoolingScanActivity.class.getName(), actionTarget(shadowOf(app).getNextStartedActivity(), 9));
    }

    @Test
    public void aPopupWithoutAKnownSceneClosesAtOnce() {
        Intent intent = new Intent(app, PopupActivity.randomPopupClass());
        org.robolectric.android.controller.ActivityController<? extends Activity> popup =
                Robolectric.buildActivity(classOf(intent), intent).create();
        assertTrue(popup.get().isFinishing());
        popup.destroy();
    }

    private String actionTarget(Intent intent, int source) {
        assertEquals(source, SplashFrom.getSplashFrom(intent));
        Activity popup = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        popup.findViewById(R.id.tv_action1).performClick();
        String target = shadowOf(popup).getNextStartedActivity().getComponent().getClassName();
        // The click settles (the debounced click listener's flag is shared by every screen), and the
        // popup, finished, leaves the app's activity tracking as it would on a phone.
        shadowOf(Looper.getMainLooper()).idle();
        closeOpenPages();
        return target;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
