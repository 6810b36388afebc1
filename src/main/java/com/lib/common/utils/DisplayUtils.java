/*
 * Caches screen metrics in static fields so later calls can convert between dp and px and report
 * usable, real and bar sizes without a Context. init must run first. It fills density, the usable
 * size, the real size and the touch slop. Then initScreenSizes derives the navigation bar sizes
 * and orientation from the gap between real and usable size, and the status bar height is read
 * once from system resources. Until init runs, density is 1 and the sizes are 0, so conversions
 * treat dp and px as equal.
 */
package com.lib.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.to.base.common.MachineUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @Description: 一些与显示效果相关的通用方法。
 */
public class DisplayUtils {
    /**
     * Defaults to 1, so dp/px conversions made before init treat the two units as equal.
     */
    public static float density = 1;
    public static int densityDpi;
    public static float scaledDensity;
    /**
     * -1 means not yet computed. init only looks the height up while it is negative, so once set,
     * even to 0, the value is kept for the life of the process.
     */
    public static int statusBarHeight = -1;
    private static int navigationBarHeight;
    private static int navigationBarWidth;
    private static int realWidth;
    private static int realHeight;

    /**
     * 默认状态栏高度（DP）
     */
    private static final int defaultStatusBarDp = 25;

    public static int screenWidth;
    public static int screenHeight;

    /**
     * Fallback in pixels, kept when ViewConfiguration cannot be read.
     */
    public static int touchSlop = 15;
    public static int displayFlag;
    public static int screenOrientation;
    /**
     * 横屏状态
     */
    public static final int ORIENTATION_LANDSCAPE = 1;
    /**
     * 竖屏状态
     */
    public static final int ORIENTATION_PORTRAIT = 2;
    /**
     * Reused buffer that Display.getSize fills in place.
     */
    private static Point sharedPoint = new Point();

    /**
     * Reflection handles cached lazily by getRealWidth and getRealHeight, so each lookup runs only
     * once.
     */
    private static Class displayClass = null;
    private static Method getRealWidthMethod = null;
    private static Method getRealHeightMethod = null;

    /**
     * @description 初始化
     */
    @SuppressLint("NewApi")
    public static void init(Context context) {
        // Without resources there are no metrics to read, so every cached value keeps its default.
        if (context == null || context.getResources() == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        densityDpi = dm.densityDpi;
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // Both branches give the size available to the app, which may exclude system decor such as
        // the navigation bar.
        if (MachineUtils.supportsDisplayGetSize) {
            display.getSize(sharedPoint);
            screenWidth = sharedPoint.x;
            screenHeight = sharedPoint.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
        // getRealSize is called through reflection. On any failure the real size falls back to the
        // usable size, which makes the navigation bar sizes computed later 0.
        try {
            Class c = Class.forName("android.view.Display");

            Method getRealHeight = c.getMethod("getRealSize", Point.class);
            Point realSize = new Point();
            getRealHeight.invoke(display, realSize);
            realWidth = realSize.x;
            realHeight = realSize.y;
        } catch (Throwable e) {
            realWidth = screenWidth;
            realHeight = screenHeight;
        }

        try {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            if (configuration != null) {
                touchSlop = configuration.getScaledTouchSlop();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Must come after the real-size step above, because it reads realWidth and realHeight.
        initScreenSizes(context);
        if (statusBarHeight < 0) {
            initStatusBarHeight(context);
        }
    }

    /**
     * 初始化状态栏高度
     */
    private static void initStatusBarHeight(Context context) {
        Class clazz = null;
        Field localField = null;
        Object localObject = null;
        try {
            // Reads the resource id of the platform status bar dimension from an internal class.
            // When MachineUtils.isTablet() holds, the large variant is tried first, and the normal
            // field is used when that one is missing.
            clazz = Class.forName("com.android.internal.R$dimen");
            localObject = clazz.newInstance();
            if (MachineUtils.isTablet()) {
                try {
                    // Large size
                    localField = clazz.getField("status_bar_height_large");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (localField == null) {
                localField = clazz.getField("status_bar_height");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (localField != null && localObject != null) {
            try {
                // The field holds a resource id, which is turned into a pixel size for the current
                // density. Any failure leaves the previous value in place.
                int i5 = Integer.parseInt(localField.get(localObject).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(i5);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // At density 3, 25dp is 75px and 50dp is 150px. A full-screen 90px bar therefore becomes
        // 0, while a failed lookup (-1) or a 160px value becomes the 75px default.
        if (MachineUtils.isFullScreen(context) && statusBarHeight > dpToPx(25)) {
            // 高于 25dp 的状态栏高度按 0 处理
            statusBarHeight = 0;
        } else if (statusBarHeight <= 0 || statusBarHeight > dpToPx(50)) {
            statusBarHeight = dpToPx(defaultStatusBarDp);
        }
    }

    /**
     * 转换px转dp
     * 
     * @param pxVale
     * @return dp
     */
    public static int pxToDp(float pxVale) {
        // Truncates toward zero, e.g. 100px at density 3 is 33.3, giving 33dp.
        return (int)(pxVale / density);
    }

    /**
     * 转换px转dp(四舍五入)
     * 
     * @param pxVale
     * @return dp
     */
    public static int pxToDpRounded(float pxVale) {
        // Adding 0.5 before the cast rounds halves up for positive values, e.g. 100px at density
        // 1.5 is 66.7, giving 67dp. For negative values the cast still truncates toward zero.
        return (int)(pxVale / density + 0.5f);
    }

    /**
     * 转换dp转px
     * 
     * @param dpVale
     * @return px
     */
    public static int dpToPx(float dpVale) {
        // Rounds to the nearest pixel, e.g. 10dp at density 2.75 is 27.5 and becomes 28, while
        // dpToPxFloor gives 27 for the same input.
        return (int)(dpVale * density + 0.5f);
    }

    public static int dpToPxFloor(float dpVale) {
        return (int)(dpVale * density);
    }

    public static void initScreenSizes(Context context) {
        // Bar sizes are the gap between real and usable size, e.g. real 1080x2340 and usable
        // 1080x2214 give height 126 and width 0.
        navigationBarWidth = realWidth - screenWidth;
        navigationBarHeight = realHeight - screenHeight;

        screenOrientation = getOrientation();
    }

    public static boolean hasNavigationBar() {
        // True when either real dimension exceeds its usable one, i.e. some side gives up space.
        return realHeight > screenHeight || realWidth > screenWidth;
    }

    /**
     * 获取屏幕真实宽度
     * 
     * @param context
     */
    public static int getRealWidth(Context context) {
        // This local shadows the static field, so the value cached by init is not changed here.
        int realWidth = 0;
        if (context != null) {
            try {
                WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();

                if (displayClass == null) {
                    displayClass = Class.forName("android.view.Display");
                }
                if (getRealWidthMethod == null) {
                    getRealWidthMethod = displayClass.getMethod("getRealWidth");
                }

                realWidth = (Integer)getRealWidthMethod.invoke(display);
            } catch (Exception e) {
            }
        }
        // 0 marks a failed lookup, in which case the usable width cached by init is returned
        // instead.
        return realWidth == 0 ? screenWidth : realWidth;
    }

    /**
     * 获取屏幕真实高度
     * 
     * @param context
     */
    public static int getRealHeight(Context context) {

        int realHeight = 0;
        if (context != null) {
            WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            try {
                if (displayClass == null) {
                    displayClass = Class.forName("android.view.Display");
                }
                if (getRealHeightMethod == null) {
                    getRealHeightMethod = displayClass.getMethod("getRealHeight");
                }

                realHeight = (Integer)getRealHeightMethod.invoke(display);
            } catch (Exception e) {
            }
        }
        return realHeight == 0 ? screenHeight : realHeight;
    }

    /**
     * 获取屏幕方向
     */
    public static int getOrientation() {
        // Landscape is reported only when the real width exceeds the usable width. A bottom bar,
        // or no bar at all, gives ORIENTATION_PORTRAIT.
        if (realWidth > screenWidth) {
            return ORIENTATION_LANDSCAPE;
        }
        return ORIENTATION_PORTRAIT;

    }

    public static int getNavigationBarHeight() {
        // Returns the cached gap only when both MachineUtils flags hold, and 0 otherwise.
        if (MachineUtils.useRealSize && MachineUtils.isNavigationBarVisible()) {
            return navigationBarHeight;
        }
        return 0;
    }

    /**
     * 获取状态栏高度
     * 
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // The context is not used. The value cached by init is returned, which is -1 before init
        // has run.
        return statusBarHeight;
    }

    /**
     * 获取可用的屏幕宽度
     */
    public static int getUsableWidth() {
        // Returns the full real width when MachineUtils.useRealSize holds, and the width cached
        // from getSize otherwise.
        if (MachineUtils.useRealSize) {
            return realWidth;
        } else {
            return screenWidth;
        }
    }

    /**
     * 获取导航栏的宽度
     */
    public static int getNavigationBarWidth() {
        if (MachineUtils.useRealSize && MachineUtils.isNavigationBarVisible()) {
            return navigationBarWidth;
        }
        return 0;
    }

    public static boolean isPortrait() {
        // Compares only the real dimensions, so bar placement does not affect the result. Equal
        // sides give false.
        return realHeight > realWidth;
    }

    /**
     * 获取可用的屏幕高度
     */
    public static int getUsableHeight() {
        if (MachineUtils.useRealSize) {
            return realHeight;
        } else {
            return screenHeight;
        }
    }
}
