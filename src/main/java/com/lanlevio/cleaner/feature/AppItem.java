/*
 * Holds a package name with a size and a selection flag. equals and hashCode use the package name
 * alone, so two items that differ only in size or selection count as one in sets and maps.
 */
package com.lanlevio.cleaner.feature;

import androidx.annotation.Nullable;

public class AppItem {

    public String packageName;

    public long size;

    public boolean selected;

    public AppItem(String packageName, long size, boolean selected) {
        this.packageName = packageName;
        this.size = size;
        this.selected = selected;
    }

    /**
     * Only packageName is compared; hashCode hashes that same field, with 0 for null, to stay
     * consistent.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        return obj instanceof AppItem && ((AppItem) obj).packageName.equals(packageName);
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }
}
