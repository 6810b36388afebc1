package com.to.base.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lib.common.utils.AppUtils;
import com.lib.common.utils.RomUtils;

import java.net.InetAddress;

/**
 * Facts about the device, its display, its network and this process.
 */
public class MachineUtils {

    /**
     * Whether ScreenUtils and DisplayUtils report the real display size (navigation bar included)
     * instead of the usable one. Nothing sets it, so the usable size is used.
     */
    public static boolean useRealSize;

    /**
     * Display.getSize exists from API 13.
     */
    public static boolean supportsDisplayGetSize =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;

    /**
     * A long side at least twice the short side marks an 18:9 or taller ("full screen") display.
     */
    private static final float FULL_SCREEN_RATIO = 2.0f;

    /**
     * The device's IPv4 address on its current network, or "" without one.
     */
    public static String getIp(Context context) {
        try {
            InetAddress address = DeviceUtils.getLocalInetAddress();
            return address != null ? address.getHostAddress() : "";
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getAndroidId(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    /**
     * True for a debuggable build of the app.
     */
    public static boolean isDebugBuild(Context context) {
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugMode(Context context) {
        return isDebugBuild(context);
    }

    public static boolean isDebug(Context context) {
        return isDebugBuild(context);
    }

    /**
     * A large or extra-large screen layout.
     */
    public static boolean isTablet() {
        return (Resources.getSystem().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isFullScreen(Context context) {
        if (context == null) {
            return false;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return false;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && (float) longSide / shortSide >= FULL_SCREEN_RATIO;
    }

    /**
     * Whether the system shows a software navigation bar (the framework's config_showNavigationBar,
     * which the qemu.hw.mainkeys property overrides).
     */
    public static boolean isNavigationBarVisible() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean show = id > 0 && res.getBoolean(id);
        String mainKeys = RomUtils.getSystemProperty("qemu.hw.mainkeys");
        if ("1".equals(mainKeys)) {
            show = false;
        } else if ("0".equals(mainKeys)) {
            show = true;
        }
        return show;
    }

    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return AppUtils.getCurrentProcessName(context);
    }

    public static boolean isMainProcess(Context context) {
        return context != null && TextUtils.equals(getProcessName(context), context.getPackageName());
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * OAID (the MSA advertising id) exists from Android 10.
     */
    public static boolean isOaidSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * A device the ad networks serve: Android 5.0 and later.
     */
    public static boolean isSupportedDevice(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
