package com.lanlevio.cleaner.function.scan2;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.rubbish.RubbishAppGroup;
import com.lanlevio.cleaner.feature.rubbish.RubbishCategory;
import com.lanlevio.cleaner.feature.rubbish.RubbishEntity;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Temporary and log files anywhere on the shared storage, one group for each of the two kinds;
 * the folders that the cache and residue scans count are left to them, so a file counts once.
 */
public class TempFileScanner extends BaseScanner {

    @Override
    public void scan(ScanCallback.ScanListener listener) {
        RubbishAppGroup temp = new RubbishAppGroup(context().getString(R.string.rubbish_temp_files), "", null);
        RubbishAppGroup log = new RubbishAppGroup(context().getString(R.string.rubbish_log_files), "", null);
        File root = getStorageRoot();
        if (root != null) {
            List<RubbishEntity> rules = AppCacheScanner.rules();
            rules.addAll(ResidueScanner.rules());
            Set<File> counted = new HashSet<>();
            for (RubbishEntity rule : rules) {
                if (rule.filePath != null) {
                    counted.add(new File(root, rule.filePath));
                }
            }
            walk(root, 0, temp, log, counted);
        }
        RubbishCategory category = new RubbishCategory(context().getString(R.string.rubbish_type_temp));
        for (RubbishAppGroup group : new RubbishAppGroup[]{temp, log}) {
            if (!group.getEntries().isEmpty()) {
                group.setSelected(true);
                category.getGroups().add(group);
                listener.onGroup(group);
            }
        }
        listener.onCategory(category);
    }

    private void walk(File dir, int depth, RubbishAppGroup temp, RubbishAppGroup log, Set<File> counted) {
        File[] files = dir.listFiles();
        if (files == null || depth > MAX_DEPTH) {
            return;
        }
        for (File file : files) {
            if (counted.contains(file)) {
                continue;
            }
            if (file.isDirectory()) {
                walk(file, depth + 1, temp, log, counted);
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
