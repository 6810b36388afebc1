/*
 * Computes a 64-bit average hash of a bitmap as 16 lowercase hex characters, and compares two such
 * hashes. computeHash and createImageItem both shrink the bitmap to 8x8 and gray each pixel with
 * toGray. Each pixel becomes 1 if it is at or above the mean gray, and every four of these bits
 * become one digit via toHexChar. createImageItem also keeps the mean gray, and hammingDistance
 * compares two hashes. Both hashing methods recycle the bitmap they receive.
 */
package com.lanlevio.cleaner.ui.similar_pic;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageHash {
    private static final String TAG_HASH = "SIMILAR_IMAGE";

    /**
     * Skips null and already recycled bitmaps, so callers may recycle the same bitmap again.
     */
    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * A compression failure propagates to the caller, while a failure to close the stream is only
     * logged.
     */
    public static void saveBitmap(Bitmap bm, String name) throws FileNotFoundException {
        FileOutputStream out = new FileOutputStream(new File(name));
        try {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                Log.e(TAG_HASH, "close failed", e);
            }
        }
    }

    /**
     * The weights sum to 1, so the result stays within 0 to 255 and is truncated toward zero; pure
     * red (255,0,0) gives 76.
     */
    public static int toGray(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int c = (int) ((red * .3) + (green * .59) + (blue * .11));
        return c;
    }

    public static Bitmap extractThumbnail(Bitmap bmp, int reqWidth, int reqHeight) {
        return ThumbnailUtils.extractThumbnail(bmp, reqWidth, reqHeight);
    }

    public static String computeHash(final Bitmap bmp) {
        Bitmap small = extractThumbnail(bmp, 8, 8);
        int[] pixels = new int[64]; // 8 * 8
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                // getPixel takes x first, so i is the column; createImageItem fills pixels in the
                // same order, which keeps the two hashes comparable.
                pixels[i * 8 + j] = toGray(small.getPixel(i, j));
            }
        }
        int avg = average(pixels);
        Log.i(TAG_HASH, "平均灰度值为:" + String.valueOf(avg));
        int[] comps = new int[64];
        for (int i = 0; i < 64; i++) {
            // Pixels equal to the mean count as 1, so a uniform image hashes to all ones.
            if (pixels[i] >= avg) {
                comps[i] = 1;
            } else {
                comps[i] = 0;
            }
        }

        // 将01字符串转化为16进制字符串
        StringBuffer hashCode = new StringBuffer();
        for (int i = 0; i < 64; i += 4) {
            // Packs four bits into one digit, most significant first: bits 1,0,1,1 give
            // 8+0+2+1=11, written 'b'; the 64 bits yield 16 characters.
            int result =
                comps[i] * (int) Math.pow(2, 3) + comps[i + 1] * (int) Math.pow(2, 2) + comps[i + 2] * (int) Math.pow(2,
                    1) + comps[i + 3];
            hashCode.append(toHexChar(result));
        }

        // 回收缩略图和原图
        recycleBitmap(small);
        // The caller's bitmap is recycled as well, so it must not be drawn or reused after this
        // call.
        recycleBitmap(bmp);

        return hashCode.toString();
    }

    public static int average(int[] pixels) {
        float sum = 0;
        for (int i = 0; i < pixels.length; i++) {
            sum += pixels[i];
        }
        return (int) (sum / pixels.length);
    }

    /**
     * Counts positions whose hex characters differ, so for these hashes the result runs from 0 to
     * 16, not 0 to 64; hashCode must be at least as long as sourceHashCode.
     */
    public static int hammingDistance(String sourceHashCode, String hashCode) {
        int difference = 0;
        int len = sourceHashCode.length();
        for (int i = 0; i < len; i++) {
            if (sourceHashCode.charAt(i) != hashCode.charAt(i)) {
                difference++;
            }
        }
        return difference;
    }

    /**
     * Same steps as computeHash, but the hash becomes the item's name and the mean gray its type,
     * so scanImages can compare hash and overall brightness.
     */
    public static SimilarPicItem createImageItem(Bitmap bmp, String path, long size, String contentUri) {
        SimilarPicItem item = new SimilarPicItem(null, path, size, contentUri);
        Bitmap small = extractThumbnail(bmp, 8, 8);
        int[] pixels = new int[64]; // 8 * 8
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                pixels[i * 8 + j] = toGray(small.getPixel(i, j));
            }
        }
        int avg = average(pixels);
        Log.i(TAG_HASH, "平均灰度值为:" + String.valueOf(avg));
        int[] comps = new int[64];
        for (int i = 0; i < 64; i++) {
            if (pixels[i] >= avg) {
                comps[i] = 1;
            } else {
                comps[i] = 0;
            }
        }

        // 将01字符串转化为16进制字符串
        StringBuffer hashCode = new StringBuffer();
        for (int i = 0; i < 64; i += 4) {
            int result =
                comps[i] * (int) Math.pow(2, 3) + comps[i + 1] * (int) Math.pow(2, 2) + comps[i + 2] * (int) Math.pow(2,
                    1) + comps[i + 3];
            hashCode.append(toHexChar(result));
        }

        // 回收缩略图和原图
        recycleBitmap(small);
        recycleBitmap(bmp);

        item.setName(hashCode.toString());
        item.setType(avg);
        return item;
    }

    /**
     * Maps 0 to 15 to lowercase hex digits; any other value gives a space, which a four-bit sum
     * cannot produce.
     */
    private static char toHexChar(int i) {
        switch (i) {
            case 0:
                return '0';
            case 1:
                return '1';
            case 2:
                return '2';
            case 3:
                return '3';
            case 4:
                return '4';
            case 5:
                return '5';
            case 6:
                return '6';
            case 7:
                return '7';
            case 8:
                return '8';
            case 9:
                return '9';
            case 10:
                return 'a';
            case 11:
                return 'b';
            case 12:
                return 'c';
            case 13:
                return 'd';
            case 14:
                return 'e';
            case 15:
                return 'f';
            default:
                return ' ';
        }
    }

}
