/*
 * Wraps a PackageInfo with a selection flag, settable either through the public field or through
 * setSelected.
 */
package com.lanlevio.cleaner.feature;

import android.content.pm.PackageInfo;

public class InstalledAppItem {

    public PackageInfo packageInfo;

    public boolean selected;

    public InstalledAppItem(PackageInfo packageInfo, boolean selected) {
        this.packageInfo = packageInfo;
        this.selected = selected;
    }

    public void setSelected(boolean isSelected) {
        selected = isSelected;
    }
}
