/*
 * Plain holder of an entry's icon, title and description resource ids plus its string key, set by
 * the constructor.
 */
package com.lanlevio.cleaner.feature.chat;

public class EntryInfo {

    public int iconRes;

    public int titleRes;

    public String key;

    public int descRes;

    public EntryInfo(int iconRes, int titleRes, String key, int descRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.key = key;
        this.descRes = descRes;
    }
}
