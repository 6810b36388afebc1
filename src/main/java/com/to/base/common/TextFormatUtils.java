/*
 * Small text helpers: an emptiness check, HTML parsing that uses the API 24 overload when
 * available, and a count formatter that shortens large numbers with Chinese unit suffixes.
 */
package com.to.base.common;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.text.DecimalFormat;

public class TextFormatUtils {

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static Spanned fromHtmlCompat(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    public static String formatCount(long count) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // The thresholds are strict, so 10000 prints as "10000"; 12345 gives 1.2万, and 25000000
        // gives 2千万, because integer division drops the fraction.
        if (count > 100000000) {
            return decimalFormat.format(count / 100000000f) + "亿";
        } else if (count > 10000000) {
            return (count / 10000000) + "千万";
        } else if (count > 1000000) {
            return (count / 1000000) + "百万";
        } else if (count > 10000) {
            return decimalFormat.format(count / 10000f) + "万";
        } else if (count > 1000) {
            return decimalFormat.format(count / 1000f) + "千";
        }
        return count + "";
    }

}
