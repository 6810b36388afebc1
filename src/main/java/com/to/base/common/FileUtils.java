package com.to.base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * com.lib.common.utils.FileUtils under the names the SDK's pages use.
 */
public class FileUtils extends com.lib.common.utils.FileUtils {

    public static String getPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    public static Bitmap getBitmapFromFile(String path) {
        return decodeBitmapFile(path);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, int quality, Bitmap.CompressFormat format) {
        return saveBitmapToFile(bitmap, path, quality, format);
    }
}
