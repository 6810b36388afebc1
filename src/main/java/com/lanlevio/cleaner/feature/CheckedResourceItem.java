/*
 * Adds a mutable checked flag to ResourceItem; the two-argument super call leaves descRes at -1.
 */
package com.lanlevio.cleaner.feature;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class CheckedResourceItem extends ResourceItem {

    public boolean checked;

    public CheckedResourceItem(@DrawableRes int iconRes, @StringRes int nameRes, boolean checked) {
        super(iconRes, nameRes);
        this.checked = checked;
    }
}
