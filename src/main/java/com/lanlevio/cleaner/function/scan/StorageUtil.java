/*
 * Answers storage questions for the cleaner. It finds which files exceed a megabyte threshold,
 * either through the MediaStore index or by walking the storage folder, and which file names occur
 * more than once. It also reports how full the storage volume is. The searches build FileItem or
 * SelectableGroup lists from java.io.File walks, and the MediaStore query takes the app-wide
 * context from BaseApplication. StorageStats carries total and available bytes and derives the
 * used share.
 */
package com.lanlevio.cleaner.function.scan;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.StatFs;
import android.provider.MediaStore;

import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lanlevio.cleaner.feature.chat.SelectableGroup;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StorageUtil {


    /**
     * The threshold is compared with each size converted to megabytes, so 52428800 bytes becomes
     * 50.0 and passes when maxBytes is 49 but not when it is 50. Rows without a path, and paths no
     * longer on disk, are skipped. Returns null when the query gives no cursor or anything throws,
     * and otherwise a list that may be empty.
     */
    public static List<FileItem> queryLargeMediaFiles(int maxBytes) {
        Cursor cursor = null;
        try {
            List<FileItem> largeFiles = new ArrayList<>();
            Context context = BaseApplication.getInstance();
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.Files.FileColumns._ID,
                            MediaStore.Files.FileColumns.DATA,
                            MediaStore.Files.FileColumns.SIZE},
                    null,
                    null,
                    null);
            if (cursor == null) {
                return null;
            }
            int idxData = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int idxSize = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            while (cursor.moveToNext()) {
                String path = cursor.getString(idxData);
                if (path == null) {
                    continue;
                }
                long numSize = cursor.getLong(idxSize);

                float sizeInMb = (float) (numSize * 1.0 / 1024 / 1024);

                File largeFile = new File(path);
                if (sizeInMb > maxBytes && largeFile.exists()) {
                    largeFiles.add(new FileItem(largeFile));
                }

            }
            return largeFiles;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The cursor is closed however the method exits, including through the exception path.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Both sizes are block size times block count, so 4096-byte blocks and 1000 available blocks
     * give 4096000 available bytes. Available blocks are those usable by the app, which can be
     * fewer than the free blocks.
     */
    public static StorageStats getStorageStats() {
        StatFs statFs = new StatFs(FileUtils.getStorageRootPath());
        long blockCount = statFs.getBlockCountLong();
        long singleBlockSize = statFs.getBlockSizeLong();
        long availableBlockCount = statFs.getAvailableBlocksLong();
        long availableBlockCount2 = statFs.getFreeBlocksLong();

        long totalSize = statFs.getTotalBytes();
        long availableSize = statFs.getAvailableBytes();

        return new StorageStats(singleBlockSize * blockCount, singleBlockSize * availableBlockCount);
    }

    /**
     * Walks the whole storage folder synchronously and returns files strictly larger than maxMb
     * megabytes, in walk order.
     */
    public static List<FileItem> findLargeFiles(int maxMb) {
        File file = FileUtils.getStorageDir();
        List<FileItem> fileList = new ArrayList<>();
        collectLargeFiles(file, maxMb, fileList);
        return fileList;
    }

    /**
     * Folders recurse into their children, and unreadable folders are skipped. A file is kept only
     * when its size in megabytes is strictly above requestSize, so a file of exactly 10 MB is left
     * out when requestSize is 10.
     */
    private static void collectLargeFiles(File file, int requestSize, List<FileItem> fileList) {
        if (file == null || fileList == null) {
            return;
        }
        long sizeByte = file.length();
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    collectLargeFiles(files[i], requestSize, fileList);
                }
            }
        } else {
            float sizeInMb = (float) (sizeByte * 1.0 / 1024 / 1024);
            if (sizeInMb > requestSize) {
                fileList.add(new FileItem(file));
            }
        }
    }


    /**
     * Groups files by name alone, not by content, so two different files both named a.jpg land in
     * one list. Zero-length files and files flagged by the no-media check are ignored.
     */
    private static void collectDuplicates(File file, Map<String, List<FileItem>> duplicateMap) {
        if (file == null || duplicateMap == null) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            for (File fileItem : files) {
                collectDuplicates(fileItem, duplicateMap);
            }
        } else {
            if (FileUtils.isNoMediaFile(file) || file.length() <= 0) {
                return;
            }
            String name = file.getName();
            List<FileItem> fileList = duplicateMap.get(name);
            if (fileList == null) {
                fileList = new ArrayList<>();
                duplicateMap.put(name, fileList);
            }
            fileList.add(new FileItem(file));
        }
    }

    public static List<SelectableGroup> findDuplicateFiles() {
        // LinkedHashMap keeps names in first-seen order, which fixes the order of the returned
        // groups.
        Map<String, List<FileItem>> duplicateMap = new LinkedHashMap<>();
        collectDuplicates(FileUtils.getStorageDir(), duplicateMap);
        List<SelectableGroup> duplicateGroups = new ArrayList<>();
        for (Map.Entry<String, List<FileItem>> entry : duplicateMap.entrySet()) {
            List<FileItem> value = entry.getValue();
            // A name seen only once does not form a group.
            if (value.size() > 1) {
                duplicateGroups.add(new SelectableGroup(entry.getKey(), value));
            }
        }
        return duplicateGroups;
    }

    public static class StorageStats {
        public long totalBytes;
        public long availableBytes;

        public StorageStats(long totalBytes, long availableBytes) {
            this.totalBytes = totalBytes;
            this.availableBytes = availableBytes;
        }

        /**
         * The used share is a float: 100 total and 25 available bytes give 0.75. When totalBytes
         * is 0 the float division yields NaN.
         */
        public float getUsedRatio() {
            return (float) (totalBytes - availableBytes) / totalBytes;
        }
    }
}
