package com.lanlevio.cleaner.feature.rubbish;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of one scan: its display title and the app groups it found.
 */
public class RubbishCategory {
    private final String type;
    private final List<RubbishAppGroup> groups = new ArrayList<>();
    private boolean checked;
    private boolean expanded;

    public RubbishCategory(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public List<RubbishAppGroup> getGroups() {
        return groups;
    }

    public List<RubbishEntity> getAllEntries() {
        List<RubbishEntity> entries = new ArrayList<>();
        for (RubbishAppGroup group : groups) {
            entries.addAll(group.getEntries());
        }
        return entries;
    }

    public long getTotalSize() {
        long total = 0;
        for (RubbishAppGroup group : groups) {
            total += group.getTotalSize();
        }
        return total;
    }

    /**
     * The size of the selected app groups.
     */
    public long getSelectedSize() {
        long total = 0;
        for (RubbishAppGroup group : groups) {
            if (group.isSelected()) {
                total += group.getTotalSize();
            }
        }
        return total;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
