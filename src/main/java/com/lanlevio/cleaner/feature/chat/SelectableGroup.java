/*
 * Named list of FileItems with its own scanned and selected flags, which are set only through
 * their setters and never derived from the items. Both size methods recompute their sums from the
 * list on every call rather than caching them.
 */
package com.lanlevio.cleaner.feature.chat;

import java.util.List;

public class SelectableGroup {
    private String name;
    private boolean scanned;
    private boolean selected;
    private List<FileItem> files;

    public SelectableGroup(String name, List<FileItem> files) {
        this.name = name;
        this.files = files;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public List<FileItem> getFiles() {
        return files;
    }

    public void setFiles(List<FileItem> files) {
        this.files = files;
    }

    public boolean isScanned() {
        return scanned;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setScanned(boolean scanned) {
        this.scanned = scanned;
    }

    /**
     * Counts only items whose own flag is set; the group's selected flag plays no part, e.g. items
     * of 10 and 30 bytes with only the second selected give 30.
     */
    public long getSelectedSize() {
        long size = 0;
        for (FileItem item : files) {
            if (item.isSelected()) {
                size = size + item.getSize();
            }
        }
        return size;
    }

    public long getTotalSize() {
        // A null list counts as zero bytes.
        if (files == null) {
            return 0;
        }
        long size = 0;
        for (FileItem item : files) {
            size = size + item.getSize();
        }
        return size;
    }
}
