package com.lanlevio.cleaner.feature.rubbish;

import android.graphics.drawable.Drawable;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached video files of one app.
 */
public class RubbishGroup {
    private final String label;
    private final String packageName;
    private final List<RubbishItem> items = new ArrayList<>();
    private boolean selected;
    private boolean expanded;
    private Drawable icon;

    public RubbishGroup(String label, String packageName) {
        this.label = label;
        this.packageName = packageName;
    }

    /**
     * The app's name, shown as the group title.
     */
    public String getType() {
        return label;
    }

    /**
     * The installed app's icon, or null when the app is not installed.
     */
    public Drawable getIcon() {
        if (icon == null && AppUtils.isPackageInstalled(BaseApplication.getInstance(), packageName)) {
            icon = AppUtils.getAppIcon(BaseApplication.getInstance(), packageName);
        }
        return icon;
    }

    public List<RubbishItem> getItems() {
        return items;
    }

    public void addItem(RubbishItem item) {
        items.add(item);
    }

    public long getTotalSize() {
        long total = 0;
        for (RubbishItem item : items) {
            total += item.size;
        }
        return total;
    }

    public long getSelectedSize() {
        long total = 0;
        for (RubbishItem item : items) {
            if (item.selected) {
                total += item.size;
            }
        }
        return total;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
