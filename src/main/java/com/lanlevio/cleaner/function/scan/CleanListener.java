/*
 * Receives a categorized scan's results: each item found, each category finished, then the end of
 * the whole scan.
 */
package com.lanlevio.cleaner.function.scan;

import com.lanlevio.cleaner.feature.chat.FileItem;

public interface CleanListener {
    void onItemFound(int category, FileItem fileItem);
    void onCategoryScanned(int category);
    void onScanFinished();
}
