/*
 * Snapshot of one file found by a scan: the constructor reads path, length, modification time and
 * name from the File once, so later changes on disk are not reflected. The selected and removed
 * flags are mutable state that CleanGroup uses to pick and mark items for deletion, and the type
 * chooses which CleanGroup list holds the item.
 */
package com.lanlevio.cleaner.feature.chat;

import java.io.File;

public class FileItem {
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    private int type = TYPE_FIRST;
    private String path;
    private long size;
    private String name;
    private long lastModified;
    private boolean selected;
    private boolean removed;

    public long getLastModified() {
        return lastModified;
    }

    public long getSize() {
        return size;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isRemoved() {
        return removed;
    }

    public String getPath() {
        return path;
    }

    /**
     * Changing the type after the item was added to a CleanGroup does not move it to another list.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Uses TYPE_FIRST as the type.
     */
    public FileItem(File file) {
        this(TYPE_FIRST, file);
    }

    public FileItem(int type, File file) {
        this.type = type;
        this.path = file.getAbsolutePath();
        this.size = file.length();
        this.lastModified = file.lastModified();
        this.name = file.getName();
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public String getName() {
        return name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
