package com.lanlevio.cleaner.function.scan2;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.rubbish.RubbishAppGroup;
import com.lanlevio.cleaner.feature.rubbish.RubbishCategory;
import com.lanlevio.cleaner.feature.rubbish.RubbishEntity;

import java.io.File;

/**
 * Temporary and log files anywhere on the shared storage, one group for each of the two kinds.
 */
public class TempFileScanner extends BaseScanner {

    @Override
    public void scan(ScanCallback.ScanListener listener) {
        RubbishAppGroup temp = new RubbishAppGroup(context().getString(R.string.rubbish_temp_files), "", null);
        RubbishAppGroup log = new RubbishAppGroup(context().getString(R.string.rubbish_log_files), "", null);
        File root = getStorageRoot();
        if (root != null) {
            walk(root, 0, temp, log);
        }
        RubbishCategory category = new RubbishCategory(context().getString(R.string.rubbish_type_temp));
        for (RubbishAppGroup group : new RubbishAppGroup[]{temp, log}) {
            if (!group.getEntries().isEmpty()) {
                category.getGroups().add(group);
                listener.onGroup(group);
            }
        }
        listener.onCategory(category);
    }

    private void walk(File dir, int depth, RubbishAppGroup temp, RubbishAppGroup log) {
        File[] files = dir.listFiles();
        if (files == null || depth > MAX_DEPTH) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                walk(file, depth + 1, temp, log);
                continue;
            }
            String name = file.getName().toLowerCase();
            RubbishAppGroup group = name.endsWith(".tmp") || name.endsWith(".temp") ? temp
                    : name.endsWith(".log") ? log : null;
            if (group != null) {
                RubbishEntity entry = new RubbishEntity();
                entry.title = "TYPE_TEMP";
                entry.appName = group.getLabel();
                entry.filePath = file.getAbsolutePath();
                entry.size = file.length();
                group.addEntry(entry);
            }
        }
    }
}
