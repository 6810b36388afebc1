/*
 * Mutable holder for one entry's display state: resource ids annotated so lint checks they are
 * drawable, string or color ids, a descString alongside descRes, and flags for scan, optimization,
 * divider and action button. By default the divider and an enabled action button are shown, while
 * hasScan and hasOptimized start false.
 */
package com.lanlevio.cleaner.feature.entry;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class MainEntryBean {
    @DrawableRes
    public int iconRes;
    @StringRes
    public int titleRes;
    @StringRes
    public int descRes;
    public CharSequence descString;
    public boolean hasScan = false;
    public String entryType;
    public String actionString;
    public boolean showDivider = true;
    @ColorRes
    public int bgColorRes;


    public boolean actionBtnEnabled = true;
    public boolean showActionBtn = true;
    @DrawableRes
    public int bgRes;
    public boolean hasOptimized = false;

    /**
     * Leaves out bgColorRes and bgRes.
     */
    @Override
    public String toString() {
        return "MainEntryBean{" +
                "iconRes=" + iconRes +
                ", titleRes=" + titleRes +
                ", descRes=" + descRes +
                ", descString=" + descString +
                ", entryType='" + entryType + '\'' +
                ", hasScan=" + hasScan +
                ", actionString='" + actionString + '\'' +
                ", showDivider=" + showDivider +
                ", actionBtnEnabled=" + actionBtnEnabled +
                ", showActionBtn=" + showActionBtn +
                ", hasOptimized=" + hasOptimized +
                '}';
    }
}
