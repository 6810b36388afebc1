/*
 * Holds drawable and string resource ids for an icon, a name and a description. -1 marks an absent
 * icon or description. The shorter constructors fill in -1 and delegate down to the three-argument
 * one.
 */
package com.lanlevio.cleaner.feature;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class ResourceItem {

    @DrawableRes
    public int iconRes;

    @StringRes
    public int nameRes;

    @StringRes
    public int descRes;

    /**
     * For example, new ResourceItem(n) becomes (-1, n) and then (-1, n, -1), so both icon and
     * description are absent.
     */
    public ResourceItem(@StringRes int nameRes) {
        this(-1, nameRes);
    }

    public ResourceItem(@DrawableRes int iconRes, @StringRes int nameRes) {
        this(iconRes, nameRes, -1);
    }

    public ResourceItem(@DrawableRes int iconRes, @StringRes int nameRes, @StringRes int descRes) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.descRes = descRes;
    }
}
