package com.lanlevio.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.widget.MainTabLayout;
import com.to.tosdk.statement.StatementDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

import backend.BackendServer;

/**
 * The start as Android runs it: the Application starts the SDK, the launcher from the manifest asks
 * a new user for the statement, then permissions, then shows the splash ad (or times out) and
 * opens the home page; a second start skips the statement.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (its configuration differs): the started app fills caches kept once per
// process, such as the WeChat folder of this run's storage, which other test classes must not see.
@Config(instrumentedPackages = "backend")
public class StartFlowTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws IOException {
        server = AppHost.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
        System.clearProperty("backend.base.url");
    }

    /** Runs the launcher until it opens the next page, allowing each permission asked; answers that page's intent. */
    private static Intent runSplash(Activity splash) {
        Intent next = null;
        long end = System.currentTimeMillis() + 20000;
        while (next == null && System.currentTimeMillis() < end) {
            AppHost.pump(50);
            ShadowActivity.PermissionsRequest asked = AppHost.pendingPermissions(splash);
            if (asked != null) {
                AppHost.allow(splash, asked);
            }
            next = AppHost.nextStarted(splash);
            if (next != null && !next.getComponent().getClassName().endsWith(".MainActivity")) {
                next = null;
            }
        }
        return next;
    }

    private static boolean adShown(Activity splash) {
        ViewGroup container = splash.findViewById(R.id.splash_container);
        return container.getChildCount() > 0;
    }

    /** A new user's first start up to the home page's intent: statement agreed, permissions allowed, splash over. */
    private static Intent firstStart() throws Exception {
        final Activity first = AppHost.start(AppHost.launchIntent());
        assertTrue("statement dialog", AppHost.pumpUntil(() -> !AppHost.dialogs(first).isEmpty(), 5000));
        StatementDialog statement = (StatementDialog) AppHost.dialogs(first).get(0);
        statement.getDialog().findViewById(R.id.btn_agree).performClick();

        Intent home = runSplash(first);
        assertNotNull("home page opened", home);
        assertTrue(first.isFinishing());
        return home;
    }

    @Test
    public void newUserAgreesThenReachesHome_secondStartSkipsStatement() throws Exception {
        Intent home = firstStart();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra(MainActivity.EXTRA_FROM_SPLASH_HOME, false));

        final Activity second = AppHost.start(AppHost.launchIntent());
        assertTrue("splash ad", AppHost.pumpUntil(() -> adShown(second), 5000));
        assertTrue(AppHost.dialogs(second).isEmpty());
        assertNull(AppHost.pendingPermissions(second));
        assertNotNull("home page opened", runSplash(second));
    }

    @Test
    public void homeOpenedFromTheSplashShowsItsTabs() throws Exception {
        final Activity main = AppHost.start(firstStart());
        final ViewPager pager = main.findViewById(R.id.view_pager);
        assertTrue("tabs set up", AppHost.pumpUntil(() -> pager.getAdapter() != null, 5000));
        // The backend's config has the flow-info switch on: clean, phone, video and news.
        assertEquals(4, pager.getAdapter().getCount());
        MainTabLayout tabs = AppHost.find(main.getWindow().getDecorView(), MainTabLayout.class);
        assertEquals(4, AppHost.texts(tabs).size());
        pager.setCurrentItem(3, false);
        AppHost.pump(200);
        assertEquals(3, pager.getCurrentItem());
    }
}
