/*
 * Base for per-app chat cleaners: a subclass supplies a type id, name, title and a doScan that
 * reports found files through a CleanListener. scan wraps the caller's listener so each found item
 * is first stored in a CleanGroup keyed by category and then forwarded. The remaining methods
 * select, count, read and remove items through those groups. After a scan finishes and after each
 * removal, postUpdate posts a StatEvent with the current total size on the default EventBus, but
 * only for the two type ids it maps to entry keys.
 */
package com.lanlevio.cleaner.feature.chat;

import android.content.Context;

import com.lanlevio.cleaner.feature.entry.EntryKeys;
import com.lanlevio.cleaner.function.event.StatEvent;
import com.lanlevio.cleaner.function.scan.CleanListener;
import com.lanlevio.cleaner.function.scan.ScanCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base cleaner for chat apps
 */
public abstract class ChatCleaner {
    private static final String TAG = "ChatCleanModel";

    /**
     * Scan results keyed by the listener's category. Each CleanGroup further splits them by
     * FileItem type. Each category is scanned on its own thread, and they add their groups at once.
     */
    private Map<Integer, CleanGroup> cleanGroups = new ConcurrentHashMap<>();

    /**
     * Read by postUpdate to choose the event key, so only TYPE_ONE and TYPE_TWO produce events.
     */
    public abstract int getTypeId();

    public abstract String getName();

    public abstract String getTitle(Context context);

    /**
     * Must report items through the listener it receives; calling doScan directly instead of scan
     * bypasses the storage in cleanGroups.
     */
    public abstract void doScan(CleanListener listener);

    /**
     * Groups exist only for categories that produced at least one item, so for any other category
     * the getters below give null, 0 or empty.
     */
    public void scan(CleanListener listener) {
        doScan(new CleanListener() {
            @Override
            public void onItemFound(int category, FileItem item) {
                // Storing before forwarding means a listener that queries getGroup or getTotalSize
                // inside this callback already sees the item.
                addItem(category, item);
                if (listener != null) {
                    listener.onItemFound(category, item);
                }
            }

            @Override
            public void onCategoryScanned(int category) {
                if (listener != null) {
                    listener.onCategoryScanned(category);
                }
            }

            @Override
            public void onScanFinished() {
                if (listener != null) {
                    listener.onScanFinished();
                }
                // Runs after the caller's listener, with isClean false, so the event carries the
                // full scanned total.
                postUpdate(false);
            }
        });
    }

    /**
     * Sums each category's CleanGroup total, e.g. groups of 300 and 200 bytes give 500; removals
     * already lowered those totals, so this is what remains.
     */
    public long getTotalSize() {
        long size = 0;
        Set<Integer> set = cleanGroups.keySet();
        for (Integer key : set) {
            size = size + getGroupSize(key);
        }
        return size;
    }

    public long getGroupSize(int group) {
        CleanGroup group1 = getGroup(group);
        return group1 != null ? group1.getTotalSize() : 0;
    }


    public CleanGroup getGroup(int group) {
        return cleanGroups.get(group);
    }

    /**
     * Creates a category's group on its first item, so categories with nothing found never get an
     * entry.
     */
    private void addItem(int category, FileItem item) {
        CleanGroup group = getGroup(category);
        if (group == null) {
            group = new CleanGroup();
            cleanGroups.put(category, group);
        }
        group.add(item);
    }

    public boolean isSubgroupEmpty(int category, int subgroup) {
        CleanGroup group = getGroup(category);
        if (group != null) {
            return group.isGroupEmpty(subgroup);
        }
        // An unknown category counts as empty.
        return true;
    }

    public void unselectGroup(int key) {
        CleanGroup group = getGroup(key);
        if (group != null) {
            group.unselectAll();
        }
    }

    /**
     * Removes every item of each listed category regardless of selection. The anonymous callback
     * can only capture effectively final locals, so the running total lives in the mutable
     * Container. Each removed item goes to callback.onItemFound, then one onSizeFound call carries
     * the grand total, e.g. categories freeing 1,000 and 250 bytes report 1,250.
     */
    public void removeGroups(List<Integer> groups, ScanCallback callback) {
        class Container {
            long total;

            public void add(long size) {
                total = total + size;
            }

            public long getTotal() {
                return total;
            }
        }
        Container container = new Container();
        for (Integer category : groups) {
            CleanGroup group = getGroup(category);
            if (group != null) {
                group.removeAll(new CleanGroup.RemoveCallback() {
                    @Override
                    public void onItemRemoved(FileItem removedItem) {
                        if (callback != null) {
                            callback.onItemFound(removedItem);
                        }
                    }

                    @Override
                    public void onRemoved(long size) {
                        container.add(size);
                    }
                });
            }
        }
        if (callback != null) {
            callback.onSizeFound(container.getTotal());
        }
        // Posted with isClean true after all groups, so the event carries the size still left.
        postUpdate(true);
    }

    /**
     * TYPE_ONE maps to KEY_WE_CHAT and TYPE_TWO to KEY_QQ; any other id leaves key null and
     * nothing is posted.
     */
    private void postUpdate(boolean isClean) {
        String key = null;
        switch (getTypeId()) {
            case CleanKind.TYPE_ONE:
                key = EntryKeys.KEY_WE_CHAT;
                break;
            case CleanKind.TYPE_TWO:
                key = EntryKeys.KEY_QQ;
                break;
            default:
                break;
        }
        if (key != null) {
            EventBus.getDefault().post(new StatEvent(key, getTotalSize(), isClean));
        }
    }

    /**
     * Removes only selected items of one subgroup; postUpdate still runs when the category has no
     * group, posting the unchanged total.
     */
    public void removeSelected(int category, int subgroup, CleanGroup.RemoveCallback callback) {
        CleanGroup group = getGroup(category);
        if (group != null) {
            group.removeSelected(subgroup, callback);
        }
        postUpdate(true);
    }

    /**
     * The callback is never called when the category has no group, whereas
     * CleanGroup.countSelected calls back with zeros for a missing subgroup.
     */
    public void countSelected(int category, int subgroup, CleanGroup.CountCallback callback) {
        CleanGroup group = getGroup(category);
        if (group != null) {
            group.countSelected(subgroup, callback);
        }
    }

    public void selectSubgroup(int category, int subgroup, boolean selected) {
        CleanGroup group = getGroup(category);
        if (group != null) {
            group.setGroupSelected(subgroup, selected);
        }
    }

    /**
     * Returns the list CleanGroup stores, so changing it changes the held items without adjusting
     * the group's totalSize; null when the category or subgroup is missing.
     */
    public List<FileItem> getSubgroupItems(int category, int subGroup) {
        CleanGroup group = getGroup(category);
        if (group != null) {
            return group.getGroup(subGroup);
        }
        return null;
    }
}
