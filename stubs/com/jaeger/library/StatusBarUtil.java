package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for StatusBarUtil (com.jaeger.statusbarutil, jcenter-only, not served by any registry): colours the status
 * bar, lets the page run beneath it, switches it to dark icons, and pads a page's top view by the bar's height. The
 * members keep the names the app's code calls them by.
 */
public final class StatusBarUtil {

    /** Marks a view already padded, so a second call does not pad it twice. */
    private static final int TAG_OFFSET = 0x7f7f0001;

    private StatusBarUtil() {
    }

    /**
     * Colours the status bar with {@code color} darkened by {@code alpha} (0 to 255; 0 keeps the colour) and lets the
     * page lay out beneath it; the caller pads its own header.
     */
    public static void for__4(Activity activity, int color, int alpha) {
        drawBehindStatusBar(activity, darken(color, alpha));
    }

    /** Dark status bar icons, for a light page. */
    public static void continue__7(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * For a fragment page: a status bar of black at {@code alpha} (0 to 255; 0 is clear) over the page, which runs
     * beneath it; {@code offsetView} (the page's top view) is moved down by the bar's height.
     */
    public static void for__8(Activity activity, int alpha, View offsetView) {
        drawBehindStatusBar(activity, Color.argb(alpha, 0, 0, 0));
        offsetByStatusBar(activity, offsetView);
    }

    /** For a fragment page: a clear status bar over the page; {@code offsetView} is moved down by the bar's height. */
    public static void for__7(Activity activity, View offsetView) {
        for__8(activity, 0, offsetView);
    }

    /** For an activity: a clear status bar over the page; {@code offsetView} is moved down by the bar's height. */
    public static void goto__9(Activity activity, View offsetView) {
        for__8(activity, 0, offsetView);
    }

    private static void drawBehindStatusBar(Activity activity, int statusBarColor) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private static void offsetByStatusBar(Activity activity, View view) {
        if (activity == null || view == null || Boolean.TRUE.equals(view.getTag(TAG_OFFSET))) {
            return;
        }
        int height = statusBarHeight(activity);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(),
                view.getPaddingBottom());
        view.setTag(TAG_OFFSET, Boolean.TRUE);
    }

    private static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    private static int darken(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        float keep = 1 - alpha / 255f;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * keep + 0.5),
                (int) (Color.green(color) * keep + 0.5), (int) (Color.blue(color) * keep + 0.5));
    }
}
