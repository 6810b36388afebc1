/*
 * Static helpers built on Android's ActivityManager, PackageManager, content resolver and intents:
 * they query installed packages, processes and services, start apps, settings screens, market
 * pages, URLs and files, and read metadata from APK archives. Most methods take a Context on each
 * call and keep nothing between calls. The shared state is the package name held by setPackageName
 * and the last click time used by isFastDoubleClick. File-opening methods get their URI from
 * getFileUriWithSuffix, whose authority is the app's package name plus a caller suffix. On API 24
 * and above that suffix must match a FileProvider declared for the app.
 */
package com.lib.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.lib.common.base.BaseApplication;
import com.lib.common.continue_.CipherHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {
    public static final String TAG = "AppUtils";
    /**
     * Only written by setPackageName and read by getPackageName; it stays null until set and is
     * separate from Context.getPackageName.
     */
    private static String packageName;
    private static boolean flag = false;
    private static String cachedString;
    /**
     * Wall-clock milliseconds of the last click that isFastDoubleClick accepted; it starts at
     * zero, so the first call is never treated as a double click.
     */
    private static long lastClickTime;

    /**
     * Looks through at most ten running tasks from getRunningTasks and moves the first one whose
     * top activity belongs to this app's package to the front. It does nothing if the service or
     * the task list is missing, or if no task matches.
     */
    public static void bringAppToFront(final Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        final List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);
        if (tasks == null) {
            return;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.topActivity != null && task.topActivity.getPackageName().equals(context.getPackageName())) {
                am.moveTaskToFront(task.id, 0);
                return;
            }
        }
    }

    /**
     * Checks installation first, so a missing package or a null context returns false without an
     * attempt. Any exception thrown while starting the launch intent also turns into false.
     */
    public static boolean launchApp(final Context context, final String packageName) {
        if (null != context && isPackageInstalled(context, packageName)) {
            try {
                context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Finds the name by matching this process's PID against the running app process list, skipping
     * null entries. Returns null when the service or the list is unavailable, or when no entry
     * matches.
     */
    public static String getCurrentProcessName(final Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null == activityManager) {
            return null;
        }
        final List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        if (null == procList) {
            return null;
        }
        String processName = null;
        final int pid = Process.myPid(); // 获取当前应用程序的PID
        for (final ActivityManager.RunningAppProcessInfo appProcess : procList) {
            if (null == appProcess) {
                continue;
            }
        /* 根据进程的信息获取当前进程的名字 */
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        return processName;
    }
    /**
     * 打开链接 url
     *
     * @param context
     * @param url
     */
    public static boolean openUrl(final Context context, String url) {
        // Returns true only if startActivity succeeded; a missing handler or any other exception
        // is printed and gives false. The new-task flag lets a non-activity Context start the
        // viewer.
        if (null == url) return false;

        boolean result = false;
        final Uri uri = Uri.parse(url);
        if (null != uri) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                result = true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the package name of every package from getInstalledPackages with no flags, system
     * packages included, in the order the package manager gives them.
     */
    public static List<String> getInstalledPackageNames(final Context context) {
        final List<String> pakageNames = new ArrayList<>();
        final List<PackageInfo> appList = context.getApplicationContext().getPackageManager().getInstalledPackages(0);
        int count = appList.size();
        for (int i = 0; i < count; ++i) {
            pakageNames.add(appList.get(i).packageName);
        }
        return pakageNames;
    }

    /**
     * 返回手机主屏幕
     *
     * @param context
     */
    public static void goToHomeScreen(final Context context) {
        // Starts the home activity with the new-task and clear-task flags; a null context is
        // ignored.
        if (null == context) return;

        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(intent);
    }

    /**
     * 打开应用市场
     *
     * @param context
     * @param packageName
     */
    public static void openAppInMarket(final Context context, final String packageName) {
        final Uri uri = Uri.parse("market://details?id=" + packageName);
        final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setPackage("com.android.vending");
        // Activities are ContextThemeWrapper subclasses and can start activities in their own
        // task; other contexts need the new-task flag.
        if (!(context instanceof ContextThemeWrapper)) {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (null != goToMarket.resolveActivity(context.getPackageManager())) {
            context.startActivity(goToMarket);
        } else {
            // 尝试开启网页版
            goToMarket.setData(Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", packageName)));
            if (null != goToMarket.resolveActivity(context.getPackageManager())) {
                context.startActivity(goToMarket);
            }
        }
    }

    /**
     * 获取apk的icon.
     *
     * @param apkFilePath
     * @return
     */
    public static Drawable getApkIcon(final String apkFilePath) {
        // Reads the icon from an APK file that need not be installed, using the Context from
        // BaseApplication. Returns null when the archive can't be parsed or loading the icon
        // throws.
        final Context context = BaseApplication.getInstance();
        final PackageManager pm = context.getPackageManager();
        final PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFilePath,
                PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            final ApplicationInfo appInfo = packageInfo.applicationInfo;
            try {
                return appInfo.loadIcon(pm);
            } catch (Exception e) {
            }
        }
        return null;

    }

    /**
     * @return 获取已设置的packageName
     */
    public static String getPackageName() {
        return packageName;
    }

    /**
     * True only for a non-null context whose current configuration reports landscape; portrait or
     * undefined orientation gives false.
     */
    public static boolean isLandscape(Context context) {
        if (context != null) {
            final Configuration newConfig = context.getResources().getConfiguration();
            return newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
        return false;
    }

    /**
     * 回到桌面
     *
     * @param content
     */
    public static void returnToHome(final Context content) {
        // Like goToHomeScreen but without the clear-task flag, so the current task is kept.
        if (null == content) return;

        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        content.startActivity(intent);
    }

    /**
     * Opens the market page for this app's own package through openAppInMarket.
     */
    public static void openOwnAppInMarket(final Context context) {
        final String packageName = AppUtils.getOwnPackageName(context);
        AppUtils.openAppInMarket(context, packageName);
    }

    /**
     * 设置packageName
     *
     * @param mPackageName
     */
    public static void setPackageName(String mPackageName) {
        AppUtils.packageName = mPackageName;
    }

    /**
     * Returns this app's versionCode, or 0 if the package lookup fails.
     */
    public static int getVersionCode(final Context context) {
        int version = 0;
        try {
            final PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = pi.versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * The placeholder text is returned only if the lookup throws; a null versionName in the
     * package info is returned as null.
     */
    public static String getVersionName(final Context context) {
        String version = "unknow version name";
        try {
            final PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = pi.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * @param context Context
     * @return 返回当前应用的packagename
     */
    public static String getOwnPackageName(final Context context) {
        return context.getPackageName();
    }

    /**
     * Sends recipients, subject and body in a send intent; the result comes back to the activity's
     * onActivityResult under the given request code.
     */
    public static void sendEmail(final Activity actvity, final String[] emails,
                                 final String subject, final String content, final int request) {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, content);
        actvity.startActivityForResult(emailIntent, request);
    }

    /**
     * A package counts as installed when getPackageInfo returns info. Null inputs,
     * NameNotFoundException and any other exception give false.
     */
    public static boolean isPackageInstalled(final Context context, final String packageName) {
        if (null == context || null == packageName) {
            return false;
        }
        boolean installed = false;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SHARED_LIBRARY_FILES);
            if (null != info) {
                installed = true;
            }
        } catch (Exception e) {
        }
        return installed;
    }

    /**
     * 卸载app
     *
     * @param context     安卓的上下文菜单
     * @param packageName 需要卸载的app的包名
     */
    public static void uninstallApp(final Context context, final String packageName) {
        // Opens the system uninstall screen for the package; the user must confirm, so the method
        // returns before anything is removed.
        final Uri mUri = Uri.parse("package:" + packageName);
        final Intent intent = new Intent(Intent.ACTION_DELETE, mUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns this app's first install time in milliseconds since the epoch, or -1 if its package
     * info can't be read.
     */
    public static long getFirstInstallTime(final Context context) {
        long firstInstallTime = -1;
        final PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (null != info) {
            firstInstallTime = info.firstInstallTime;
        }
        return firstInstallTime;
    }

    /**
     * 获取最新一张图片的路径
     */
    public static String getLatestImagePath(final Context context) {
        // Queries external images sorted by ID descending, so the most recently inserted rows come
        // first, and returns the path of the first row whose file still exists. Returns an empty
        // string when the cursor is null or empty, or when no listed file exists. The cursor is
        // closed before each return.
        final String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_TAKEN};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null,
                null, MediaStore.Images.ImageColumns._ID + " DESC");

        if (cursor != null) {
            if (cursor.getCount() < 1) {
                cursor.close();
                return "";
            }
            while (cursor.moveToNext()) {
                // 获取图片的路径
                String path = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                //判断图片路径是否存在
                File tmp = new File(path);
                if (tmp.exists()) {
                    //获取最新一张图片路径
                    String latestImagePath = tmp.getPath();
                    System.out.println("f.getPath() = " + latestImagePath);
                    cursor.close();
                    return latestImagePath;
                }
            }
            cursor.close();
        }
        return "";
    }

    /**
     * 判断某个服务是否正在运行的方法
     *
     * @param context
     * @param serviceName 是包名+服务的类名
     * @return true代表正在运行，false代表服务没有正在运行
     */
    public static boolean isServiceRunning(final Context context, final String serviceName) {
        // Compares the name with the class name of each of at most 30 services from
        // getRunningServices. ComponentName.getClassName gives the fully qualified class name, so
        // serviceName must be in that form. Empty or null names give false.
        if ("".equals(serviceName) || null == serviceName) {
            return false;
        }
        boolean result = false;
        final ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals(serviceName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 处理 inputmanager 泄漏的问题
     *
     * @param dest_context 这个参数为需要修复的context上下文, 例如: Activity, fragment ...
     */
    public static void fixInputMethodLeak(final Context dest_context) {
        // Clears, by reflection, InputMethodManager fields that may still hold a view of the given
        // context, so that context can be garbage collected. For each field name, null or non-View
        // values are skipped and a matching view is set to null. A missing field or any reflection
        // failure is printed, and the loop goes on to the next name.
        if (null == dest_context) {
            return;
        }

        final InputMethodManager inputMgr = (InputMethodManager) dest_context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == inputMgr) {
            return;
        }

        final String[] tokens = {"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};

        for (int index = 0; index < tokens.length; ++index) {
            final String reflectionToken = tokens[index];
            Field stocField = null;
            try {
                stocField = inputMgr.getClass().getDeclaredField(reflectionToken);
                if (!stocField.isAccessible()) {
                    stocField.setAccessible(true);
                }
                final Object reflectionValue = stocField.get(inputMgr);

                if (null == reflectionValue) {
                    continue;
                }

                if (false == (reflectionValue instanceof View)) {
                    continue;
                }

                final View itemView = (View) reflectionValue;
                // Identity comparison: a view whose context only wraps dest_context counts as
                // different. The break ends the whole loop and leaves the remaining fields
                // unchecked.
                if (itemView.getContext() != dest_context) {
                    LogUtils.debug("fixInputMethodManagerLeak break, context is not suitable, get_context="
                            + itemView.getContext()
                            + " dest_context=" + dest_context);
                    break;
                }

                LogUtils.debug("fixInputMethodManagerLeak success");
                stocField.set(inputMgr, null);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * 获取默认的launcher
     *
     * @param context
     * @return
     */
    public static String getDefaultLauncherPackage(Context context) {
        // Resolves the default handler of the home intent. Returns null when nothing resolves or
        // the result falls to the "android" package; otherwise returns the launcher's package
        // name.
        String launcherPkg = null;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (null != info && null != info.activityInfo) {
            if ("android".equals(info.activityInfo.packageName)) {
                // 当前没有设置默认桌面
            } else {
                launcherPkg = info.activityInfo.packageName;
            }
        }

        return launcherPkg;
    }

    /**
     * 获取apk的包名
     *
     * @param apkFilePath
     * @return
     */
    public static String getApkPackageName(final String apkFilePath) {
        // Parses the APK archive at the path and returns its declared package name, or null if it
        // can't be parsed.
        Context context = BaseApplication.getInstance();
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFilePath,
                PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            return packageInfo.packageName;
        }
        return null;
    }

    public static String getApkAppLabel(final String apkFilePath) {
        // Loads the label from an APK archive that need not be installed; returns null when the
        // archive can't be parsed.
        Context context = BaseApplication.getInstance();
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFilePath,
                PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            CharSequence charSequence = appInfo.loadLabel(pm);
            return (String) charSequence;
        }
        return null;
    }

    /**
     * Returns the installed package's versionCode. Null inputs, an unknown package (which is
     * logged) and any other failure all give -1.
     */
    public static int getVersionCodeOf(final Context context, final String packageName) {
        if (null == context || null == packageName) {
            return -1;
        }
        int versionCode = -1;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SHARED_LIBRARY_FILES);
            if (null != info) {
                versionCode = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(TAG, "Error :" + packageName + " is not exist.");
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * 获取手机安装的所有非系统应用的包名
     *
     * @param context
     * @return
     */
    public static List<String> getNonSystemPackageNames(final Context context) {
        // Collects installed packages whose FLAG_SYSTEM bit is clear and leaves out this app
        // itself. If getApplicationInfo fails for a package, the stack trace is printed and the
        // package is still added unless it is this app. Any other failure ends the scan and
        // returns what was collected so far.
        final List<String> pakageNames = new ArrayList<>();
        try {
            final List<PackageInfo> appList = context.getApplicationContext().getPackageManager().getInstalledPackages(0);
            int count = appList.size();
            for (int i = 0; i < count; ++i) {
                final String pkgName = appList.get(i).packageName;
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = context.getPackageManager().getApplicationInfo(pkgName, 0);
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                } catch (final PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                if (!pkgName.equals(context.getPackageName())) {
                    pakageNames.add(appList.get(i).packageName);
                }
            }
        } catch (Exception e) {
        }
        return pakageNames;
    }

    public static String getMimeType(final String filePath) {
        // Derives the type from the file extension with MimeTypeMap; returns null when no type is
        // known for it.
        final String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        return extension != null ? MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(extension) : null;
    }

    // 应用设置页
    public static void openAppSettings(final Activity activity) {
        // Opens this app's details screen in system settings. The data URI uses the scheme
        // returned by CipherHelper.decrypt, the package name as the scheme-specific part, and no
        // fragment.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts(CipherHelper.decrypt(""), activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static Uri getFileUri(final Context context, final File file) {
        // On API 24 and above, returns a FileProvider content URI whose authority is the package
        // name plus ".provider"; below that, a plain file URI.
        final Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static void openLocationSettings(Activity activity) {
        // Starts the system location settings from the given activity.
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * 安装APK
     *
     * @param context
     * @param apkFile
     */
    public static void installApk(final Context context, final File apkFile, final String suffix) {
        // Opens the system installer for the APK and grants read permission on the URI. On API 24
        // and above the FileProvider authority is the package name plus suffix; below that a file
        // URI is used. Any failure, including an authority with no matching provider, is printed
        // and swallowed.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context,
                        context.getPackageName() + suffix, apkFile);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the installed app's icon, or null when the package is unknown.
     */
    public static Drawable getAppIcon(final Context context, final String packageName) {
        Drawable drawable = null;
        PackageManager pm = context.getPackageManager();
        try {
            drawable = pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return drawable;
    }

    public static void openFileWithType(final Activity activity, final File file, final String type, final String suffix) {
        // Builds a view intent from getFileUriWithSuffix and the given type, and starts it only if
        // canResolveIntent finds a handler. When no handler matches, the method returns quietly.
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(AppUtils.getFileUriWithSuffix(activity, file, suffix), type);
        final boolean canOpen = AppUtils.canResolveIntent(activity, intent);
        if (canOpen) {
            activity.startActivity(intent);
        }
    }

    public static void openFileByPath(final Activity activity, final String filePath, final String suffix) {
        // Tries MediaTypes first and falls back to MimeTypeMap when that gives an empty result;
        // the type passed on can still be null.
        String mimeType = MediaTypes.getMimeType(filePath);
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = getMimeType(filePath);
        }
        AppUtils.openFileWithType(activity, new File(filePath), mimeType, suffix);
    }

    /**
     * Returns the installed app's label, or null when the package is unknown.
     */
    public static String getAppLabel(final Context context, final String packageName) {
        String name = null;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            name = pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return name;
    }

    /**
     * Returns true within 500 ms of the last accepted call, and a rejected call leaves
     * lastClickTime unchanged. Example: accepted at 1000, a call at 1300 returns true, and a call
     * at 1550 returns false and becomes the new reference. The timer is static, so every caller in
     * the process shares it.
     */
    public static boolean isFastDoubleClick() {
        final long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Like getFileUri, but the caller chooses the suffix appended to the package name. On API 24
     * and above, getUriForFile throws IllegalArgumentException if no FileProvider with that
     * authority covers the file.
     */
    public static Uri getFileUriWithSuffix(final Context context, final File file, final String suffix) {
        final Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + suffix, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * True when some activity matches under MATCH_DEFAULT_ONLY, which only considers activities
     * that declare the default category.
     */
    public static boolean canResolveIntent(final Context context, final Intent intent) {
        PackageManager pm = context.getPackageManager();
        ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo != null;
    }
}
