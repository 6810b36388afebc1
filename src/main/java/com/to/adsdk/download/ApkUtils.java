/*
 * Reads the package name declared inside an APK file on disk, either directly or on a new
 * background thread that passes the result to a callback. An empty path or any failure while
 * parsing gives null instead of an exception.
 */
package com.to.adsdk.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ApkUtils {
    public interface PackageNameCallback {
        void onResult(String packageName);
    }

    /**
     * When the path is empty the callback runs at once on the caller's thread. Otherwise it runs
     * on a newly started thread, so callers must not touch views from it directly.
     */
    public static void getPackageNameAsync(final Context context, final String apkPath, final PackageNameCallback callback) {
        if (TextUtils.isEmpty(apkPath)) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String packageName = getApkPackageName(context, apkPath);
                if (callback != null) {
                    callback.onResult(packageName);
                }
            }
        });
        thread.start();
    }

    public static String getApkPackageName(Context context, String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        // Any Throwable raised by the package manager is swallowed, and the method then returns
        // null.
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (info != null && info.applicationInfo != null) {
                return info.applicationInfo.packageName;
            }
        } catch (Throwable e) {
        }
        return null;
    }

}
