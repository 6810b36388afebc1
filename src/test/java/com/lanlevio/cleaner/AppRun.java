package com.lanlevio.cleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanlevio.cleaner.v.widget.MainTabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.sdk.permission.PermissionGuideActivity;
import backend.BackendServer;

/**
 * Runs the app in its host as Android starts it, for a person to watch: the backend stand-in comes
 * up, the Application from the manifest starts, the MAIN/LAUNCHER intent is resolved through the
 * PackageManager and its activity started; a new user agrees to the statement, allows the
 * permissions, waits out the splash and reaches the home page, whose tabs are shown one by one; then
 * the app is started a second time. Each screen is printed and saved as a PNG under target/app-run/.
 * Not a test: {@code mvn -B test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AppRun {

    private static BackendServer server;
    private static int screens;

    @BeforeClass
    public static void startBackend() throws IOException {
        File[] old = new File("target/app-run").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        server = AppHost.startBackend();
        say("backend stand-in on " + System.getProperty("backend.base.url"));
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        say("Application " + app.getClass().getName() + " created");
        AppHost.putFiles();
        Activity main = startFromLauncher("first start");
        showTabs(main);
        openHomeEntries(main);
        startFromLauncher("second start");
    }

    /** Launcher to home page: statement, permissions, splash ad or timeout. */
    private Activity startFromLauncher(String label) throws Exception {
        Intent launch = AppHost.launchIntent();
        say(label + ": launcher intent " + launch.getComponent().flattenToShortString());
        final Activity splash = AppHost.start(launch);
        AppHost.pumpUntil(() -> !AppHost.dialogs(splash).isEmpty()
                || shadowOf(splash).peekNextStartedActivity() != null
                || adShowing(splash), 8000);
        List<DialogFragment> dialogs = AppHost.dialogs(splash);
        if (dialogs.isEmpty()) {
            say("no statement dialog");
        } else {
            screen(splash, "statement");
            View agree = dialogs.get(0).getDialog().findViewById(R.id.btn_agree);
            say("tap '" + AppHost.texts(agree) + "'");
            agree.performClick();
        }

        Intent next = null;
        boolean adSeen = false;
        List<Activity> overlays = new ArrayList<>();
        long end = System.currentTimeMillis() + 30000;
        while (next == null && System.currentTimeMillis() < end) {
            AppHost.pump(50);
            ShadowActivity.PermissionsRequest asked = AppHost.pendingPermissions(splash);
            if (asked != null) {
                // The user reads the dialog (and the app's guide over it) before answering.
                AppHost.pump(1000);
                Intent guide = AppHost.nextStarted(splash);
                if (guide != null && PermissionGuideActivity.class.getName().equals(guide.getComponent().getClassName())) {
                    overlays.add(AppHost.start(guide));
                    screen(overlays.get(overlays.size() - 1), "permission-guide");
                }
                say("system permission dialog: " + Arrays.toString(asked.requestedPermissions) + ", tap 'Allow'");
                for (Activity overlay : overlays) {
                    AppHost.touchOutside(overlay);
                }
                overlays.clear();
                AppHost.allow(splash, asked);
            }
            if (!adSeen && adShowing(splash)) {
                adSeen = true;
                screen(splash, "splash-ad");
            }
            Intent started = AppHost.nextStarted(splash);
            if (started != null && PermissionGuideActivity.class.getName().equals(started.getComponent().getClassName())) {
                say("permission guide opened after its dialog was answered: left out");
            } else {
                next = started;
            }
        }
        if (next == null) {
            say("the splash did not go on within 30 s");
            screen(splash, "splash-stuck");
            return null;
        }
        say(adSeen ? "splash ad closed" : "no splash ad shown: went on by timeout");
        say("splash finished: " + splash.isFinishing());
        say("opens " + next.getComponent().getClassName() + " " + next.getExtras());
        Activity main = AppHost.start(next);
        AppHost.pump(500);
        screen(main, "main");
        return main;
    }

    private void showTabs(Activity main) throws IOException {
        if (main == null) {
            return;
        }
        final ViewPager pager = main.findViewById(R.id.view_pager);
        if (pager == null || !AppHost.pumpUntil(() -> pager.getAdapter() != null, 10000)) {
            say("no tabs on " + main.getClass().getName());
            return;
        }
        View tabs = AppHost.find(main.getWindow().getDecorView(), MainTabLayout.class);
        say("tabs: " + (tabs == null ? "?" : AppHost.texts(tabs)));
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            AppHost.pump(1000);
            screen(main, "main-tab-" + i);
        }
        pager.setCurrentItem(0, false);
        AppHost.pump(200);
    }

    /**
     * Each home card and tools row tapped where it shows; the page it opens is saved, then left with
     * back (what back shows, an ad page or a result, is saved and left the same way).
     */
    private void openHomeEntries(Activity main) throws Exception {
        if (main == null) {
            return;
        }
        int[] cards = {R.id.card_acc, R.id.card_cool, R.id.card_wx, R.id.card_short_video};
        RecyclerView tools = main.findViewById(R.id.fragment_tools).findViewById(R.id.rcv);
        for (int i = 0; i < cards.length + tools.getAdapter().getItemCount(); i++) {
            // Looked up at each turn: the tools list re-binds its rows when their sizes come in.
            View entry = i < cards.length ? main.findViewById(cards[i])
                    : tools.getLayoutManager().findViewByPosition(i - cards.length);
            boolean tapped = AppHost.tap(main, entry);
            String name = AppHost.texts(entry).isEmpty() ? "?" : AppHost.texts(entry).get(0);
            say("tap '" + name + "': " + (tapped ? "done" : "not on screen"));
            AppHost.pump(1000);
            Intent page = AppHost.nextStarted(main);
            if (page == null) {
                say("'" + name + "' opened no page");
            }
            for (; page != null; page = AppHost.nextStarted(main)) {
                visit(page, name.replaceAll("\\W+", "-"), 0);
            }
        }
    }

    /**
     * The page is saved, then the user goes on as on a phone: a full-screen ad is closed with its
     * close control, the page's own action (Speed up) is tapped once, other pages are left with back;
     * each page that this opens is visited the same way.
     */
    private void visit(Intent intent, String name, int depth) throws Exception {
        Activity page = AppHost.start(intent);
        AppHost.pump(2000);
        screen(page, name);
        View action = page.findViewById(R.id.btn_acc);
        boolean acted = false;
        for (int i = 0; i < 3 && !page.isFinishing() && depth < 4; i++) {
            View close = AppHost.findText(page.getWindow().getDecorView(), "Close");
            if (close != null && AppHost.tap(page, close)) {
                say("tap 'Close' on " + page.getClass().getSimpleName());
            } else if (action != null && AppHost.tap(page, action)) {
                say("tap '" + AppHost.texts(action) + "' on " + page.getClass().getSimpleName());
                action = null;
                acted = true;
                AppHost.pump(5000);
            } else {
                say("press back on " + page.getClass().getSimpleName());
                AppHost.pressBack(page);
            }
            AppHost.pump(1000);
            for (Intent shown = AppHost.nextStarted(page); shown != null; shown = AppHost.nextStarted(page)) {
                visit(shown, name + "-" + (i + 1), depth + 1);
            }
            if (acted && !page.isFinishing()) {
                acted = false;
                screen(page, name + "-result");
            }
        }
        if (!page.isFinishing()) {
            screen(page, name + "-not-left");
        }
    }

    /** The splash ad is in its container, faded in over the start image. */
    private static boolean adShowing(Activity splash) {
        View container = splash.findViewById(R.id.splash_container);
        return container instanceof ViewGroup && container.isShown() && ((ViewGroup) container).getChildCount() > 0
                && container.getAlpha() == 1f && splash.findViewById(R.id.iv_start_page_img).getVisibility() == View.GONE;
    }

    private static void screen(Activity activity, String name) throws IOException {
        String file = String.format("%02d-%s", ++screens, name);
        say("screen " + AppHost.describe(activity) + "\n  png: " + AppHost.savePng(activity, file));
    }

    private static void say(String line) {
        System.out.println("[AppRun] " + line);
    }
}
