/*
 * Holds one category's FileItems in lists keyed by each item's type, with a running byte total
 * that add raises and removals lower. Selection lives on the items themselves: setGroupSelected,
 * unselectAll and countSelected read or write those flags, and removeItems uses them to choose
 * what goes. Removing an item reports it, passes its path to FileUtils.deleteFileByPath, marks it
 * removed and drops it from its list before the total is lowered.
 */
package com.lanlevio.cleaner.feature.chat;

import com.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CleanGroup {
    /**
     * A type's list is created on its first add and never taken out of the map, so an emptied type
     * keeps an empty list.
     */
    private Map<Integer, List<FileItem>> groups = new HashMap<>();

    /**
     * Sum of the sizes captured when each held FileItem was built.
     */
    private long totalSize;

    public void add(FileItem item) {
        // Null items are ignored, leaving lists and total unchanged.
        if (item == null) {
            return;
        }
        int type = item.getType();
        List<FileItem> group = groups.get(type);
        if (group == null) {
            group = new ArrayList<>();
            groups.put(type, group);
        }
        group.add(item);
        totalSize = totalSize + item.getSize();
    }

    public long getTotalSize() {
        return totalSize;
    }

    public List<FileItem> getGroup(int type) {
        return groups.get(type);
    }

    public boolean isGroupEmpty(int type) {
        List<FileItem> group = getGroup(type);
        return group == null || group.isEmpty();
    }

    public void setGroupSelected(int type, boolean selected) {
        List<FileItem> list = getGroup(type);
        if (list != null) {
            for (FileItem item : list) {
                item.setSelected(selected);
            }
        }
    }

    public void removeSelected(int type, RemoveCallback callback) {
        removeItems(type, callback, false);
    }

    /**
     * Ignores selection, so every item of every type goes; onRemoved is called once per type with
     * that type's freed size.
     */
    public void removeAll(RemoveCallback callback) {
        Set<Integer> keys = groups.keySet();
        for (Integer key : keys) {
            removeItems(key, callback, true);
        }
    }

    /**
     * With ignoreStatus false only selected items go. The callback sees each item before the path
     * is passed for deletion, and removing through the Iterator keeps the loop valid while the
     * list shrinks. Example: selected items of 100 and 40 bytes plus an unselected one of 60
     * remove two items and lower totalSize by 140; a type with no list still gets onRemoved(0).
     */
    public void removeItems(int type, RemoveCallback callback, boolean ignoreStatus) {
        List<FileItem> list = getGroup(type);
        long removedSize = 0;
        if (list != null) {
            Iterator<FileItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                FileItem item = iterator.next();
                if (ignoreStatus || item.isSelected()) {
                    if (callback != null) {
                        callback.onItemRemoved(item);
                    }
                    FileUtils.deleteFileByPath(item.getPath());
                    item.setRemoved(true);
                    iterator.remove();
                    removedSize = removedSize + item.getSize();
                }
            }
            totalSize = totalSize - removedSize;
        }
        if (callback != null) {
            callback.onRemoved(removedSize);
        }
    }

    public void unselectAll() {
        Set<Integer> keys = groups.keySet();
        for (Integer key : keys) {
            List<FileItem> list = getGroup(key);
            if (list != null) {
                for (FileItem item : list) {
                    item.setSelected(false);
                }
            }
        }
    }

    public void countSelected(int type, CountCallback callback) {
        List<FileItem> list = getGroup(type);
        boolean isAllSelected = false;
        long size = 0;
        int count = 0;
        if (list != null) {
            for (FileItem item : list) {
                if (item.isSelected()) {
                    count++;
                    size = size + item.getSize();
                }
            }
            // count > 0 keeps an empty list from counting as all selected: 3 of 3 gives true, 0 of
            // 0 gives false.
            isAllSelected = count > 0 && count == list.size();
        }
        // Also called when the type has no list, with 0, 0 and false.
        if (callback != null) {
            callback.onCount(count, size, isAllSelected);
        }
    }

    public interface RemoveCallback {
        /**
         * Remove item
         *
         * @param removedItem {@link FileItem}
         */
        void onItemRemoved(FileItem removedItem);

        /**
         * Remove happened
         *
         * @param size Removed file size
         */
        void onRemoved(long size);
    }

    public interface CountCallback {
        void onCount(int count, long size, boolean isAllSelected);
    }
}
