package com.lanlevio.cleaner.function.scan2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.lanlevio.cleaner.feature.rubbish.RubbishAppGroup;
import com.lanlevio.cleaner.feature.rubbish.RubbishCategory;
import com.lanlevio.cleaner.feature.rubbish.RubbishEntity;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the scanners share: the shared storage they walk, file sizes, and turning rule rows into
 * app groups.
 */
abstract class BaseScanner {
    /**
     * How deep below the storage root the walking scanners look.
     */
    static final int MAX_DEPTH = 8;

    public abstract void scan(ScanCallback.ScanListener listener);

    /**
     * The shared storage, or null when it is not mounted or cannot be read.
     */
    static File getStorageRoot() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File root = Environment.getExternalStorageDirectory();
        return root != null && root.canRead() ? root : null;
    }

    static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    static Context context() {
        return BaseApplication.getInstance();
    }

    static String getAppLabel(String packageName, String fallback) {
        try {
            PackageManager pm = context().getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return String.valueOf(info.loadLabel(pm));
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Groups the rule rows whose folder (filePath under the storage root) exists by package, each
     * entry a copy holding the absolute path and its size. Each group comes selected and is
     * reported as it is made.
     */
    static void collectRules(String type, List<RubbishEntity> rules, ScanCallback.ScanListener listener) {
        RubbishCategory category = new RubbishCategory(type);
        File root = getStorageRoot();
        if (root != null) {
            Map<String, RubbishAppGroup> groups = new LinkedHashMap<>();
            for (RubbishEntity rule : rules) {
                if (rule.filePath == null) {
                    continue;
                }
                File file = new File(root, rule.filePath);
                if (!file.exists()) {
                    continue;
                }
                RubbishEntity entry = rule.copy();
                entry.filePath = file.getAbsolutePath();
                entry.size = sizeOf(file);
                RubbishAppGroup group = groups.get(rule.packageName);
                if (group == null) {
                    group = new RubbishAppGroup(getAppLabel(rule.packageName, rule.appName), rule.packageName,
                            AppUtils.getAppIcon(context(), rule.packageName));
                    group.setSelected(true);
                    groups.put(rule.packageName, group);
                }
                group.addEntry(entry);
            }
            for (RubbishAppGroup group : groups.values()) {
                category.getGroups().add(group);
                listener.onGroup(group);
            }
        }
        listener.onCategory(category);
    }
}
