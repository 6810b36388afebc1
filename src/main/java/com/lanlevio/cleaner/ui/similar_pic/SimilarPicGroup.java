/*
 * One group of similar pictures: the item list plus the UI flags for group check and expansion.
 * The sizes are computed on demand by summing item sizes; for items of 100, 200 and 300 with the
 * last two selected, getSelectedSize gives 500 and getTotalSize gives 600.
 */
package com.lanlevio.cleaner.ui.similar_pic;

import java.util.List;

public class SimilarPicGroup {
    private List<SimilarPicItem> items;
    // 是否选择
    private boolean checked;
    /**
     * False by default, so a new group starts collapsed to the adapter's COLLAPSED_COUNT.
     */
    private boolean expanded;

    public SimilarPicGroup(List<SimilarPicItem> items) {
        this.items = items;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public long getSelectedSize() {
        long size = 0;
        for (SimilarPicItem item : items) {
            if (item.isSelected()) {
                size += item.getSize();
            }
        }
        return size;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isChecked() {
        return checked;
    }

    public List<SimilarPicItem> getItems() {
        return items;
    }

    public long getTotalSize() {
        // A null list counts as size 0 here, unlike getSelectedSize, which iterates without this
        // check.
        if (items == null) {
            return 0;
        }
        long size = 0;
        for (SimilarPicItem item : items) {
            size += item.getSize();
        }
        return size;
    }
}
