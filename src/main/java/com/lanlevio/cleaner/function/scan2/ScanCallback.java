package com.lanlevio.cleaner.function.scan2;

import com.lanlevio.cleaner.feature.rubbish.RubbishAppGroup;
import com.lanlevio.cleaner.feature.rubbish.RubbishCategory;

/**
 * Callbacks of the rubbish scanners.
 */
public interface ScanCallback {

    /**
     * onGroup is called for each app group as it is found, then onCategory once with the whole
     * result, on the thread that runs the scan.
     */
    interface ScanListener {
        void onGroup(RubbishAppGroup group);

        void onCategory(RubbishCategory category);
    }
}
