/*
 * Walks folders under external storage, or under a given root, and hands each qualifying file and
 * its byte size to a FileCallback. scanFilesBySuffix checks only the direct children of one folder
 * against a "*.ext" pattern. scanDirectory and scanRecursive descend with no depth limit, while
 * traverseDepth descends only as far as maxDepth allows. Both recursive walks skip files flagged
 * by the FileUtils no-media check, and only traverseDepth also drops zero-length files. Nothing is
 * kept between calls.
 */
package com.lanlevio.cleaner.function.scan;

import android.os.Environment;

import com.lib.common.utils.FileUtils;

import java.io.File;

public class FileScanner {

    /**
     * relative must end in a name like "*.log" under external storage. Only the direct children of
     * that name's parent folder are checked, with no recursion. A directory whose path ends in the
     * suffix is reported with size 0.
     */
    public static void scanFilesBySuffix(String relative, FileCallback callback) {
        File parent = new File(Environment.getExternalStorageDirectory(), relative);
        File parentDir = parent.getParentFile();
        // Dropping the first character of "*.log" leaves ".log", which is then matched
        // case-insensitively against the end of each child's absolute path.
        String extension = parent.getName().substring(1);
        if (parentDir.exists() && parentDir.isDirectory()) {
            File[] children = parentDir.listFiles();
            if (children == null) {
                return;
            }
            for (File file : children) {
                if (file.getAbsolutePath().toLowerCase().endsWith(extension.toLowerCase())) {
                    long size = 0;
                    if (file.exists()) {
                        if (file.isFile()) {
                            size = file.length();
                        }
                    }
                    if (callback != null) {
                        callback.onFileFound(file, size);
                    }
                }
            }
        }
    }

    /**
     * Reports every file below the folder at any depth, including zero-length ones; a missing
     * folder reports nothing.
     */
    public static void scanDirectory(String relative, FileCallback callback) {
        File dir = new File(Environment.getExternalStorageDirectory(), relative);
        if (dir.exists()) {
            scanRecursive(dir, callback);
        }
    }

    /**
     * A maxDepth below 0 means no limit; otherwise a folder is listed only while depth is at most
     * maxDepth. With depth 1 and maxDepth 3, the start folder, its subfolders and their subfolders
     * are read, but a fourth level is not. The callback must be non-null.
     */
    public static void traverseDepth(File parent, int depth, int maxDepth, FileCallback callback) {
        if (parent == null) {
            return;
        }
        if (maxDepth < 0 || depth <= maxDepth) {
            File[] files = parent.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    traverseDepth(file, depth + 1, maxDepth, callback);
                } else {
                    if (!FileUtils.isNoMediaFile(file)) {
                        long size = 0;
                        if (file.exists()) {
                            if (file.isFile()) {
                                size = file.length();
                            }
                        }
                        // Zero-length files, and anything that is not a regular file, are never
                        // reported here, unlike in scanRecursive.
                        if (size != 0) {
                            callback.onFileFound(file, size);
                        }
                    }
                }
            }
        }
    }

    /**
     * An unreadable or empty folder ends this branch quietly, since listFiles then gives null or
     * nothing.
     */
    private static void scanRecursive(File directory, FileCallback callback) {
        File[] files = directory.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    scanRecursive(file, callback);
                } else {
                    if (!FileUtils.isNoMediaFile(file)) {
                        long size = 0;
                        if (file.exists()) {
                            if (file.isFile()) {
                                size = file.length();
                            }
                        }
                        if (callback != null) {
                            callback.onFileFound(file, size);
                        }
                    }
                }
            }
        }
    }

    /**
     * Starting at depth 1 with maxDepth -1 walks the whole tree under root.
     */
    public static void scanAll(File root, FileCallback callback) {
        traverseDepth(root, 1, -1, callback);
    }

    public interface FileCallback {
        void onFileFound(File file, long size);
    }
}
