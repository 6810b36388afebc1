package com.lanlevio.cleaner.feature.rubbish;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The rubbish entries a scan found for one app (or one kind of file).
 */
public class RubbishAppGroup {
    private final String label;
    private final String packageName;
    private final Drawable icon;
    private final List<RubbishEntity> entries = new ArrayList<>();
    private boolean selected;

    public RubbishAppGroup(String label, String packageName, Drawable icon) {
        this.label = label;
        this.packageName = packageName;
        this.icon = icon;
    }

    public void addEntry(RubbishEntity entry) {
        entries.add(entry);
    }

    public List<RubbishEntity> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getTotalSize() {
        long total = 0;
        for (RubbishEntity entry : entries) {
            total += entry.size;
        }
        return total;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
