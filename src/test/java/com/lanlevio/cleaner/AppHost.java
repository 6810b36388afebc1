package com.lanlevio.cleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import com.lanlevio.cleaner.function.scan3.ScanViewModelTest;
import com.lanlevio.cleaner.ui.similar_pic.SimilarPicViewModelTest;

/**
 * The host's side of a run under Robolectric: the backend stand-in on loopback, the launcher intent
 * resolved through the PackageManager, started activities brought up as the system would, the
 * system's permission dialog answered, the looper clock moved on, and each screen described and
 * drawn to a PNG under target/.
 */
final class AppHost {

    private AppHost() {
    }

    /** Starts the backend stand-in on a free loopback port and points the app's backend setting at it. */
    static BackendServer startBackend() throws IOException {
        BackendServer server = new BackendServer(0, "", BackendServer.DEFAULT_DATA);
        System.setProperty("backend.base.url", "http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    /** Puts a few files of the kinds the app cleans on the phone: chat junk and pictures, short-video caches, photos, apps. */
    static void putFiles() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String[] names = {"tencent/MicroMsg/xlog/run.xlog", "tencent/MicroMsg/0123456789abcdef0123456789abcdef/image2/ab/p.jpg",
                ".qmt/q1", "tencent/MobileQQ/chatpic/a.jpg", "Android/data/com.ss.android.ugc.aweme/cache/video/a.mp4",
                "Android/data/com.smile.gifmaker/cache/.video_cache/c.mp4"};
        for (String name : names) {
            File file = new File(Environment.getExternalStorageDirectory(), name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[40960]);
        }
        // Robolectric's native runtime looks its JNI constants (FileDescriptor, the nio buffers) up on
        // first use through one global JNIEnv, which every caller overwrites before its pthread_once:
        // when two of Glide's threads make that first use at once (BitmapFactory.decodeFileDescriptor),
        // one looks classes up on the other's JNIEnv and the JVM aborts ("Class not found:
        // java/nio/FloatBuffer"). A picture decoded here, on the test's thread, makes the first use.
        BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), names[1]).getPath());
        // Two near-copies of a photo in the media store, and two apps installed.
        for (int i = 0; i < 2; i++) {
            SimilarPicViewModelTest.IMAGES.add(SimilarPicViewModelTest.picture(
                    new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_" + i + ".png"), true, 6 * i));
            ScanViewModelTest.install("com.example.app" + i);
        }
        Robolectric.setupContentProvider(SimilarPicViewModelTest.ImageProvider.class, "media");
    }

    /** The MAIN/LAUNCHER intent of the app, as the home screen gets it from the PackageManager. */
    static Intent launchIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        return intent;
    }

    /** Brings up the activity an intent names: created, started, resumed and visible. */
    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        running.add(controller);
        return controller.get();
    }

    private static final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    /**
     * Lets time pass: the main looper clock moves on 20 ms for every 5 ms of wall clock, which the
     * app's executor threads and the backend stand-in run on.
     */
    static void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // A finished activity is taken down, as the system does.
            for (int i = running.size() - 1; i >= 0; i--) {
                if (running.get(i).get().isFinishing()) {
                    running.remove(i).pause().stop().destroy();
                }
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Pumps until the condition holds or the time is up; answers whether it holds. */
    static boolean pumpUntil(BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            pump(20);
        }
        return true;
    }

    private static ShadowActivity.PermissionsRequest lastAnswered;

    /** The runtime-permission request the activity has open (the system's dialog), or null. */
    static ShadowActivity.PermissionsRequest pendingPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        return request == null || request == lastAnswered ? null : request;
    }

    /**
     * Answers the open permission dialog the way a user allowing it would: the permissions are
     * granted and the result goes back to the activity through the system's path (the
     * "@android:requestPermissions:" activity result).
     */
    static void allow(Activity activity, ShadowActivity.PermissionsRequest request) {
        lastAnswered = request;
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchActivityResult",
                ReflectionHelpers.ClassParameter.from(String.class, "@android:requestPermissions:"),
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, data),
                ReflectionHelpers.ClassParameter.from(String.class, "permission result"));
    }

    /** A tap outside a window that watches outside touches (as a tap on a system dialog is for an overlay). */
    static void touchOutside(Activity overlay) {
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0);
        overlay.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A user's tap: the page scrolled until the view shows, then a touch at its on-screen centre
     * dispatched through the window. Answers false (and taps nothing) when the view does not show.
     */
    static boolean tap(Activity activity, View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        pump(100);
        Rect shown = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(shown)) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
        return true;
    }

    /** The back key as a user presses it: to the dialog on top when one shows, else to the activity's window. */
    static void pressBack(Activity activity) {
        List<DialogFragment> open = dialogs(activity);
        Window.Callback target = open.isEmpty() ? activity : open.get(open.size() - 1).getDialog();
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The next activity intent the given activity started (system intents without a component skipped), or null. */
    static Intent nextStarted(Activity from) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    /** The dialog fragments showing over the activity (in all its fragment managers). */
    static List<DialogFragment> dialogs(Activity activity) {
        List<DialogFragment> out = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            collectDialogs(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), out);
        }
        return out;
    }

    private static void collectDialogs(List<Fragment> fragments, List<DialogFragment> out) {
        for (Fragment f : fragments) {
            if (f instanceof DialogFragment) {
                Dialog d = ((DialogFragment) f).getDialog();
                if (d != null && d.isShowing()) {
                    out.add((DialogFragment) f);
                }
            }
            if (f.isAdded()) {
                collectDialogs(f.getChildFragmentManager().getFragments(), out);
            }
        }
    }

    /** The first visible view with this text under the root, or null. */
    static View findText(View root, CharSequence text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the given class under a root, or null. */
    static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts on screen (within the window's visible area) under a root, in drawing order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collectTexts(root, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** The screen as a line of text: activity, its texts, each dialog and its texts. */
    static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder(activity.getClass().getName());
        sb.append("\n  texts: ").append(texts(activity.getWindow().getDecorView()));
        for (DialogFragment d : dialogs(activity)) {
            sb.append("\n  dialog ").append(d.getClass().getName()).append(": ")
                    .append(texts(d.getDialog().getWindow().getDecorView()));
        }
        return sb.toString();
    }

    /** Draws the activity window and the dialogs over it into a PNG at target/app-run/name.png. */
    static File savePng(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (DialogFragment d : dialogs(activity)) {
            View dv = d.getDialog().getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - dv.getWidth()) / 2f, (bitmap.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        File file = new File("target/app-run/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
