package com.to.base.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Lays a page under a transparent status bar and moves its title down by the bar's height.
 * The int argument is the alpha (0..255) of a black tint over the bar.
 */
public class StatusBarHelper {
    /**
     * Transparent (or tinted) status bar over the page; the title view, when given, is padded
     * down by the status bar's height.
     */
    public static void applyStatusBar(Activity activity, int alpha, View titleView) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (titleView != null) {
            setTitleBarPadding(activity, titleView);
        }
    }

    public static void applyStatusBarPadding(Activity activity, int alpha, View titleView) {
        applyStatusBar(activity, alpha, titleView);
    }

    public static void setupTitleBar(Activity activity, int alpha, View titleView) {
        applyStatusBar(activity, alpha, titleView);
    }

    public static void setStatusBar(Activity activity, int alpha, View titleView) {
        applyStatusBar(activity, alpha, titleView);
    }

    /**
     * The image runs up under the transparent status bar, so it is not padded.
     */
    public static void adjustImageStatusBar(Activity activity, ImageView imageView) {
        applyStatusBar(activity, 0, null);
    }

    public static void setTransparent(Activity activity) {
        applyStatusBar(activity, 0, null);
    }

    /**
     * A status bar of the given colour, tinted black by alpha, above the page (not under it).
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        float a = 1 - alpha / 255f;
        window.setStatusBarColor(Color.argb(Color.alpha(color), (int) (Color.red(color) * a + 0.5),
                (int) (Color.green(color) * a + 0.5), (int) (Color.blue(color) * a + 0.5)));
    }

    /**
     * Pads the view's top by the status bar's height and grows a fixed height by
     * the same amount.
     */
    public static void setTitleBarPadding(Context context, View titleView) {
        if (titleView == null) {
            return;
        }
        if (ScreenUtils.statusBarHeight < 0) {
            ScreenUtils.init(context);
        }
        int barHeight = Math.max(ScreenUtils.statusBarHeight, 0);
        ViewGroup.LayoutParams lp = titleView.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += barHeight;
            titleView.setLayoutParams(lp);
        }
        titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop() + barHeight,
                titleView.getPaddingRight(), titleView.getPaddingBottom());
    }
}
