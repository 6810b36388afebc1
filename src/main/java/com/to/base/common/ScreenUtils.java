package com.to.base.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Static display metrics shared app-wide and filled by init; until then density is 1, the sizes
 * are 0 and statusBarHeight is -1.
 */
public class ScreenUtils {
    public static final int SIZE_LEGACY_MODE = 1;
    public static final int SIZE_GET_SIZE_MODE = 2;

    public static float density = 1.0f;

    public static int densityDpi;
    public static int spareCounter;

    public static float scaledDensity;

    public static int screenWidth;
    public static int screenHeight;

    public static int orientation;
    private static int realWidth;
    private static int realHeight;
    private static int navigationBarHeight;
    private static int navigationBarWidth;

    /**
     * True when the real size exceeds the usable size on either axis; before init both are 0, so
     * this returns false.
     */
    public static boolean hasNavigationBar() {
        return realHeight > screenHeight || realWidth > screenWidth;
    }
    /**
     * Gives 0 unless MachineUtils.useRealSize is set and the bar is visible; the stored size comes
     * from updateNavigationBarSize.
     */
    public static int getNavigationBarHeight() {
        return MachineUtils.useRealSize && MachineUtils.isNavigationBarVisible() ? navigationBarHeight : 0;
    }
    public static int getNavigationBarWidth() {
        return MachineUtils.useRealSize && MachineUtils.isNavigationBarVisible() ? navigationBarWidth : 0;
    }

    public static int statusBarHeight = -1;

    /**
     * Adding 0.5 before the int cast rounds non-negative results to nearest, e.g. density 3, 100px
     * gives 33.33 + 0.5, so 33.
     */
    public static int pxToDp(final float px) {
        return (int) (px / density + 0.5f);
    }

    /**
     * Example: density 2.75, 10dp gives 27.5 + 0.5, so 28px; dpToPxTruncated gives 27 for the same
     * input.
     */
    public static int dpToPx(final float dp) {
        return (int) (dp * density + 0.5f);
    }

    /**
     * The cast truncates toward zero, so this never rounds up for positive input.
     */
    public static int dpToPxTruncated(float dp) {
        return (int) (dp * density);
    }

    public static int pxToDpTruncated(float px) {
        return (int) (px / density);
    }

    /**
     * Default used until init replaces it with the system's scaled touch slop.
     */
    public static int touchSlop = 15;

    /**
     * A square display, or one not yet measured (both 0), counts as not portrait.
     */
    public static boolean isPortrait() {
        return realHeight > realWidth;
    }

    // 1 when the real width exceeds the usable width, otherwise 2
    public static int getOrientation() {
        return (realWidth > screenWidth) ? 1 : 2;
    }

    /**
     * Reads Display.getRealWidth by reflection and caches the Method in a static field; a null
     * context, any exception or a 0 result falls back to screenWidth.
     */
    public static int getRealWidth(final Context context) {
        int sdkInt = 0;
        if (context != null) {
            try {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display;
                display = windowManager.getDefaultDisplay();
                if (mDisplayClass == null) {
                    mDisplayClass = Class.forName("android.view.Display");
                }
                if (mDisplayGetWidthMethod == null) {
                    mDisplayGetWidthMethod = mDisplayClass.getMethod("getRealWidth");
                }
                sdkInt = (Integer) mDisplayGetWidthMethod.invoke(display);
            } catch (Exception e) {
                // Falls back to screenWidth below
            }
        }
        return 0 == sdkInt ? ScreenUtils.screenWidth : sdkInt;
    }

    /**
     * Same fallback as getRealWidth, but here getSystemService and getDefaultDisplay run outside
     * the try, so exceptions from them reach the caller.
     */
    public static int getRealHeight(Context context) {
        int sdkInt = 0;
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display;
            display = windowManager.getDefaultDisplay();
            try {
                if (mDisplayClass == null) {
                    mDisplayClass = Class.forName("android.view.Display");
                }
                if (mDisplayGetHeightMethod == null) {
                    mDisplayGetHeightMethod = mDisplayClass.getMethod("getRealHeight");
                }
                sdkInt = (Integer) mDisplayGetHeightMethod.invoke(display);
            } catch (Exception e) {
                // Falls back to screenHeight below
            }
        }
        return 0 == sdkInt ? ScreenUtils.screenHeight : sdkInt;
    }

    /**
     * With MachineUtils.useRealSize the result includes the navigation bar area, otherwise only
     * the usable area.
     */
    public static int getHeight() {
        return MachineUtils.useRealSize ? realHeight : screenHeight;
    }
    public static int getWidth() {
        return MachineUtils.useRealSize ? realWidth : screenWidth;
    }

    private static final int defaultStatusBarDp = 25;

    private static Class mDisplayClass = null;
    private static Method mDisplayGetWidthMethod = null;
    private static Method mDisplayGetHeightMethod = null;

    /**
     * The context is not used; this returns the value cached by init, or -1 if init has not loaded
     * it.
     */
    public static int getStatusBarHeight(final Context context) {
        return statusBarHeight;
    }

    /**
     * Looks up the internal status bar dimension id by reflection; tablets try the large variant
     * first and fall back to the normal one if that lookup fails.
     */
    private static void loadStatusBarHeight(Context context) {
        Field field = null;
        Object object = null;
        try {
            Class<?> local = Class.forName("com.android.internal.R$dimen");
            object = local.newInstance();
            if (MachineUtils.isTablet()) {
                try {
                    Field status_bar_height_large = local.getField("status_bar_height_large");
                    field = status_bar_height_large;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            if (field == null) {
                field = local.getField("status_bar_height");
            }
        } catch (Throwable localThrowable2) {
            localThrowable2.printStackTrace();
        }
        try {
            if (field != null && object != null) {
                // The field holds a resource id, which is resolved to pixels through the context's
                // resources.
                int realSize = Integer.parseInt(field.get(object).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(realSize);
            }
        } catch (Throwable localThrowable1) {
            localThrowable1.printStackTrace();
        }
        // Full-screen wins first: a value above 25dp becomes 0, while one of 25dp or less is kept.
        // Otherwise a missing, non-positive or over 50dp value becomes 25dp, e.g. 50px at density
        // 2 with a 100px cap. The result is never negative.
        if (MachineUtils.isFullScreen(context) && statusBarHeight > dpToPx(defaultStatusBarDp)) {
            statusBarHeight = 0;
        } else if (statusBarHeight <= 0 || statusBarHeight > dpToPx(defaultStatusBarDp * 2))  // 我们假设状态栏不会高于
        // 2倍的pt
        {
            statusBarHeight = dpToPx(defaultStatusBarDp);
        }
        return;
    }

    /**
     * Order matters: density is set before loadStatusBarHeight uses dpToPx, and the usable size
     * before the real size, which copies it on failure. updateNavigationBarSize runs after both
     * sizes exist. A null context or resources leaves all previous values untouched.
     */
    @SuppressLint("NewApi")
    public static void init(Context context) {
        if (context == null || context.getResources() == null) {
            return;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        density = displayMetrics.density;
        scaledDensity = displayMetrics.scaledDensity;
        densityDpi = displayMetrics.densityDpi;

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        if (MachineUtils.supportsDisplayGetSize) {
            display.getSize(screenSizePoint);
            screenWidth = screenSizePoint.x;
            screenHeight = screenSizePoint.y;
        } else {
            // Deprecated fallback when getSize is not available
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }

        // If getRealSize cannot be called, the real size equals the usable size, so both
        // navigation bar sizes become 0 and hasNavigationBar returns false.
        try {
            Class<?> cls = Class.forName("android.view.Display");
            Point point = new Point();
            Method method = cls.getMethod("getRealSize", Point.class);
            method.invoke(display, point);
            realWidth = point.x;
            realHeight = point.y;
        } catch (Throwable reflectionProblem) {
            realWidth = screenWidth;
            realHeight = screenHeight;
        }

        try {
            ViewConfiguration config = ViewConfiguration.get(context);
            if (config != null) {
                touchSlop = config.getScaledTouchSlop();
            }
        } catch (Throwable reflectionProblem) {
            reflectionProblem.printStackTrace();
        }
        updateNavigationBarSize(context);
        // Loaded only once: after loadStatusBarHeight the value is never negative, so later init
        // calls keep it.
        if (statusBarHeight < 0) {
            loadStatusBarHeight(context);
        }
    }

    /**
     * Example: real 1080x2400 and usable 1080x2274 give a bar height of 126 and a width of 0.
     */
    public static void updateNavigationBarSize(Context context) {
        // Refresh or set the sizes.
        navigationBarWidth = realWidth - screenWidth;
        navigationBarHeight = realHeight - screenHeight;
        orientation = getOrientation();
    }

    /**
     * Reused by every init call to receive Display.getSize.
     */
    private static Point screenSizePoint = new Point();

}
