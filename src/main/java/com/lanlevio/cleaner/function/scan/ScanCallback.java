/*
 * Receives found items and found sizes one at a time during a scan.
 */
package com.lanlevio.cleaner.function.scan;

import com.lanlevio.cleaner.feature.chat.FileItem;

public interface ScanCallback {

    void onItemFound(FileItem fileItem);

    void onSizeFound(long fileSize);

}
