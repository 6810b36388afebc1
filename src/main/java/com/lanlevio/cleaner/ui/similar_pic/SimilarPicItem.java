/*
 * One picture found by the similar-picture scan: its name, path, size and fingerprint, plus a type
 * tag and two flags. The adapter toggles selected from the check icons and sums sizes of selected
 * items for display. Items flagged deleted are removed from their groups by the adapter's cleanup.
 * The plain fields are package-private, so classes in this package can read them directly.
 */
package com.lanlevio.cleaner.ui.similar_pic;

public class SimilarPicItem {
    String name;
    String path;
    String fingerprint;
    /**
     * Passed to FileUtils.formatFileSize for display and summed by SimilarPicGroup.
     */
    long size;

    /**
     * Defaults to 0 until setType is called.
     */
    int type = 0;
    private boolean selected;
    // 已经删除的
    private boolean deleted;

    public SimilarPicItem(String name, String path, long size, String fingerprint) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.fingerprint = fingerprint;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public String getPath() {
        return path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
