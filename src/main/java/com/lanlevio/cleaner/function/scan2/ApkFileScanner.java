package com.lanlevio.cleaner.function.scan2;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.rubbish.RubbishAppGroup;
import com.lanlevio.cleaner.feature.rubbish.RubbishCategory;
import com.lanlevio.cleaner.feature.rubbish.RubbishEntity;
import com.lib.common.utils.AppUtils;

import java.io.File;

/**
 * Installation packages (*.apk) on the shared storage, one group for each file.
 */
public class ApkFileScanner extends BaseScanner {

    @Override
    public void scan(ScanCallback.ScanListener listener) {
        RubbishCategory category = new RubbishCategory(context().getString(R.string.rubbish_type_apk));
        File root = getStorageRoot();
        if (root != null) {
            walk(root, 0, category, listener);
        }
        listener.onCategory(category);
    }

    private void walk(File dir, int depth, RubbishCategory category, ScanCallback.ScanListener listener) {
        File[] files = dir.listFiles();
        if (files == null || depth > MAX_DEPTH) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                walk(file, depth + 1, category, listener);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                String path = file.getAbsolutePath();
                String packageName = AppUtils.getApkPackageName(path);
                String label = AppUtils.getApkAppLabel(path);
                RubbishEntity entry = new RubbishEntity();
                entry.title = "TYPE_APK";
                entry.appName = label != null ? label : file.getName();
                entry.packageName = packageName != null ? packageName : "";
                entry.filePath = path;
                entry.size = file.length();
                RubbishAppGroup group = new RubbishAppGroup(entry.appName, entry.packageName, AppUtils.getApkIcon(path));
                group.addEntry(entry);
                category.getGroups().add(group);
                listener.onGroup(group);
            }
        }
    }
}
