package com.lanlevio.cleaner.feature.rubbish;

/**
 * One file of a short-video cache group.
 */
public class RubbishItem {
    public String path;
    public long size;
    public boolean selected;

    public RubbishItem(String path, long size, boolean selected) {
        this.path = path;
        this.size = size;
        this.selected = selected;
    }
}
