/*
 * Launches the system package installer for an APK and checks whether a package is installed. Both
 * install methods build an ACTION_VIEW intent with the APK MIME type and a new-task flag, and on
 * Android N and above they grant read access to the URI. installApkByPath first turns a file path
 * into a URI through getFileUri, whose FileProvider authority is the app package name plus a
 * configurable suffix. Each method catches any Throwable, logs it and reports failure as false.
 */
package app.common.base.prefs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.to.base.common.Logger;

import java.io.File;

public class ApkInstaller {

    /**
     * 判断一个包名对应的应用是否已经安装
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 是否安装
     */
    public static boolean isPackageInstalled(Context context, final String packageName) {
        PackageInfo packageInfo = null;
        // getPackageInfo throws when the package is absent, so that case, like any other failure,
        // ends in false.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable throwable) {
            Logger.error("ToSdk", "IsPkgInstalled (Throwable)", throwable);
        }

        return packageInfo != null;
    }

    /**
     * Appended to the package name to form the FileProvider authority. It must match the
     * provider's authority declared for the app, and a change only affects URIs built afterwards.
     */
    private static String fileProviderSuffix = ".fileprovider";

    public static void setFileProviderSuffix(String fileProviderSuffix) {
        ApkInstaller.fileProviderSuffix = fileProviderSuffix;
    }

    /**
     * 安装apk
     *
     * @param context 上下文
     * @param uri     apk的uri
     * @param isRoot  是否是root用户
     * @return true 已启动安装，false 失败
     */
    public static boolean installApkByUri(Context context, Uri uri, boolean isRoot) {
        // True means only that startActivity returned. The URI is used as given, so the read grant
        // matters only when it is a content URI.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, isRoot);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri,
                        "application/vnd.android.package-archive");

                intent.putExtra(Intent.EXTRA_RETURN_RESULT, isRoot);
            }
            context.startActivity(intent);
        } catch (Throwable throwable) {
            Logger.error("ToSdk", "installApkByPath (Throwable)", throwable);
            return false;
        }
        return true;
    }

    /**
     * 安装apk
     *
     * @param context 上下文
     * @param path    文件路径
     * @param isRoot  是否是root用户
     * @return true 已启动安装，false 失败
     */
    public static boolean installApkByPath(Context context, String path, boolean isRoot) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            final File file = new File(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On N and above the path is exposed through FileProvider instead of as a file
                // URI. A file outside the provider's configured paths makes getUriForFile throw,
                // which ends in false.
                final Uri contentUri = getFileUri(context, file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                // EXTRA_RETURN_RESULT here is the negation of isRoot, so installApk's false asks
                // for a result.
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, !isRoot);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");

                intent.putExtra(Intent.EXTRA_RETURN_RESULT, !isRoot);
            }
            context.startActivity(intent);
        } catch (Throwable throwable) {
            Logger.error("ToSdk", "installApkByPath (Throwable)", throwable);
            return false;
        }
        return true;
    }

    /**
     * 安装apk
     *
     * @param context 上下文
     * @param path    文件路径
     * @return true 已启动安装，false 失败
     */
    public static boolean installApk(Context context, String path) {
        return installApkByPath(context, path, false);
    }

    /**
     * Example: with package name p and the default suffix, the authority is p.fileprovider. Below
     * N, a plain file URI is returned and no provider is involved.
     */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName()
                    + fileProviderSuffix, file);
        } else {
            return Uri.fromFile(file);
        }
    }

}
