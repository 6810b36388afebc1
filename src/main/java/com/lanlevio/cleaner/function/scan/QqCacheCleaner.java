/*
 * Finds files in a messaging app's storage folders under the device storage root and reports them
 * through a CleanListener, grouped by integer category codes (2 trash, 4 images, 5 videos, 3
 * received files, 6 voice, per the comments). The constructor fills pathsByType once with absolute
 * paths. scanAndClean starts one background Observable per category on the io scheduler. Each one
 * optionally scans a root-level media folder, walks its configured paths (expanding a placeholder
 * into every numeric account folder) and reports the category as done. A shared atomic counter
 * fires onScanFinished when the last category finishes. This class itself only reports files; it
 * deletes nothing.
 */
package com.lanlevio.cleaner.function.scan;

import android.text.TextUtils;

import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * QQ清理管理类
 */
public class QqCacheCleaner {

    /**
     * Holder class: the shared instance is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        static QqCacheCleaner instance = new QqCacheCleaner();
    }

    public static QqCacheCleaner getInstance() {
        return InstanceHolder.instance;
    }

    private static final String TAG = "QQCleanManager";

    /**
     * Only findQqAccounts uses this; it lists account folders under the lowercase path.
     */
    private File getMobileQqDir() {
        StringBuilder builder = new StringBuilder();
        builder.append(FileUtils.getStorageRootPath()).append("/tencent/MobileQQ");
        return new File(builder.toString());
    }

    // 使用类型作为map的key
    private Map<Integer, List<String>> pathsByType = new HashMap<>();
    /**
     * Counts finished categories of the current scan; scanAndClean zeroes it before starting any
     * category.
     */
    private AtomicInteger pendingCount = new AtomicInteger();

    private void resetCounter() {
        pendingCount.set(0);
    }

    private String rootPath;

    private String getRootPath() {
        // Cached on first use; since the constructor resolves every path through here, all paths
        // use the root seen at construction.
        if (null == rootPath) {
            rootPath = FileUtils.getStorageRootPath();
        }
        return rootPath;
    }

    private String resolvePath(String relativePath) {
        // Plain concatenation, so every relative path must begin with "/".
        return getRootPath() + relativePath;
    }

    public QqCacheCleaner() {
        initPaths();
    }

    private void initPaths() {
        // ---------------垃圾路径-------------------------------
        List<String> trashPaths = new ArrayList<>();
        trashPaths.add(resolvePath("/.qmt"));
        trashPaths.add(resolvePath("/tencent/blob/mqq"));
        trashPaths.add(resolvePath("/Tencent/Midas/log"));
        trashPaths.add(resolvePath("/Qmap/RasterMap/Grid"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/iar"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/kata"));
        trashPaths.add(resolvePath("/tencent/MobileQQ/card"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/emoji"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/thumb"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/early"));
        trashPaths.add(resolvePath("/.AppCenterWebBuffer_QQ"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/.gift"));
        trashPaths.add(resolvePath("/Tencent/tassistant/pic"));
        trashPaths.add(resolvePath("/Tencent/tassistant/log"));
        trashPaths.add(resolvePath("/Tencent/tassistant/cache"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/.apollo"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/appicon"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/ar_model"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/portrait"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/.pendant"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/DoutuRes"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/photoplus"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/status_ic"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/RedPacket"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/qqconnect"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/voicechange"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/profilecard"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/WebViewCheck"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/babyQIconRes"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/msgpushnotify"));
        trashPaths.add(resolvePath("/QQSecureDownload/.CacheADImage"));
        trashPaths.add(resolvePath("/Tencent/qzone/.AppCenterImgCache"));
        trashPaths.add(resolvePath("/Tencent/tbs/com.tencent.mobileqq"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/signaturetemplate"));
        trashPaths.add(resolvePath("/Tencent/wtlogin/com.tencent.mobileqq"));
        trashPaths.add(resolvePath("/Android/data/com.tencent.mobileqq/cache/file"));
        trashPaths.add(resolvePath("/Android/data/com.tencent.mobileqq/files/.info"));
        trashPaths.add(resolvePath("/Android/data/com.tencent.mobileqq/files/tbslog"));
        trashPaths.add(resolvePath("/Android/data/com.tencent.mobileqq/qzone/video_cache"));
        trashPaths.add(resolvePath("/Tencent/TMAssistantSDK/Download/com.tencent.mobileqq"));
        trashPaths.add(resolvePath("/Tencent/MobileQQ/diskcache"));
        trashPaths.add(resolvePath("/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/diskcache"));
        trashPaths.add(resolvePath("/Android/data/com.qzone"));
        trashPaths.add(resolvePath("/Android/data/com.tencent.mobileqq/qzone"));
        pathsByType.put(2, trashPaths);


        // QQ图片
        List<String> qqImagePaths = new ArrayList<>();
        qqImagePaths.add(resolvePath("/tencent/MobileQQ/chatpic"));
        qqImagePaths.add(resolvePath("/tencent/MobileQQ/shortvideo/thumbs"));
        qqImagePaths.add(resolvePath("/Android/data/com.tencent.mobileqq/tencent/MobileQQ/shortvideo/thumbs"));
        qqImagePaths.add(resolvePath("/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/chatpic"));
        pathsByType.put(4, qqImagePaths);

        // QQ视频
        List<String> qqVideoPaths = new ArrayList<>();
        qqVideoPaths.add(resolvePath("/tencent/MobileQQ/shortvideo"));
        qqVideoPaths.add(resolvePath("/Android/data/com.tencent.mobileqq/tencent/MobileQQ/shortvideo"));
        qqVideoPaths.add(resolvePath("/Android/data/com.tencent.mobileqq/cache/superplayer"));
        pathsByType.put(5, qqVideoPaths);

        // QQ文件
        List<String> qqFilePaths = new ArrayList<>();
        qqFilePaths.add(resolvePath("/tencent/QQfile_recv"));
        qqFilePaths.add(resolvePath("/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"));
        pathsByType.put(3, qqFilePaths);

        // 语音
        List<String> qqVoicPaths = new ArrayList<>();
        // The starred segment is a placeholder that scanAndClean replaces with each account folder
        // name; with no matching folders, category 6 scans nothing.
        qqVoicPaths.add(resolvePath("/tencent/MobileQQ/********/ptt"));
        pathsByType.put(6, qqVoicPaths);

    }

    /**
     * Categories run in parallel on io threads in HashMap order, so listener callbacks arrive off
     * the main thread and may interleave between categories.
     */
    public void scanAndClean(final CleanListener listener) {
        resetCounter();

        // 遍历每个路径类型配置
        for (final Map.Entry<Integer, List<String>> entry : pathsByType.entrySet()) {
            Observable.create(emitter -> {
                int type = entry.getKey();
                List<String> paths = entry.getValue();

                // 针对根路径的特殊扫描
                File rootFolder = null;
                // Only videos (5) and images (4) also scan a folder directly under the storage
                // root.
                if (5 == type) {
                    rootFolder = new File(getRootPath(), "/Movies");
                } else if (4 == type) {
                    rootFolder = new File(getRootPath(), "/Tencent/QQ_Images");
                }
                if (null != rootFolder) {
                    scanRootFolder(type, rootFolder, listener);
                }

                // 扫描所有配置路径
                String suffixFile = getSuffix(type);

                for (String path : paths) {
                    // 占位符替换为每个QQ号目录
                    if (path.contains("********")) {
                        // Accounts are re-listed for each placeholder path, so folders created
                        // between scans are picked up.
                        List<String> accounts = findQqAccounts();
                        for (String account : accounts) {
                            String replacedPath = path.replace("********", account);
                            scanFiles(type, replacedPath, suffixFile, listener);
                        }
                    } else {
                        // 直接扫描普通路径
                        scanFiles(type, path, suffixFile, listener);
                    }

                }


                // 通知该类别扫描完成
                if (listener != null) {
                    listener.onCategoryScanned(type);
                }

                // 检查所有扫描是否完成
                if (pendingCount.incrementAndGet() == pathsByType.size()) {
                    if (listener != null) {
                        listener.onScanFinished();
                    }
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();
        }
    }

    private void scanFiles(final int type, String path, final String suffixFile, final CleanListener listener) {
        File file = new File(path);
        // An empty suffix accepts every reported file; only category 5 has one (".mp4"), so the
        // other categories report all files found.
        FileScanner.traverseDepth(file, 1, -1, (f, length) -> {
            if ((TextUtils.isEmpty(suffixFile) || f.getAbsolutePath().endsWith(suffixFile))) {
                if (null != listener) {
                    FileItem item = new FileItem(f);
                    listener.onItemFound(type, item);
                }
            }
        });
    }


    private void scanRootFolder(final int type, File rootFolder, CleanListener listener) {
        final String currentSuffix = getSuffix(type);
        // 扫描一级目录
        FileScanner.traverseDepth(rootFolder, 1, 1, new FileScanner.FileCallback() {
            @Override
            public void onFileFound(File f, long length) {
                String filePath = f.getAbsolutePath();
                String name = f.getName();
                // 视频时，名称必须以QQ视频开头
                if (5 == type && !name.startsWith("QQ视频")) {
                    return;
                }
                if (filePath.endsWith(currentSuffix)) {
                    if (null != listener) {
                        FileItem item = new FileItem(1, f);
                        listener.onItemFound(type, item);
                    }
                }
            }
        });
    }

    private List<String> findQqAccounts() {
        List<String> accountList = new ArrayList<>();
        // Only names of five or more digits count as accounts: "123456" matches, while "1234" and
        // "12a45" do not.
        Pattern pattern = Pattern.compile("^\\d{5,}$");
        File mobileQQDir = getMobileQqDir();
        if (null != mobileQQDir && mobileQQDir.exists() && mobileQQDir.isDirectory()) {
            File[] files = mobileQQDir.listFiles();
            // listFiles can return null on an I/O error; a missing folder, null or an empty
            // listing all give an empty list.
            if (null != files && files.length > 0) {
                for (File file : files) {
                    String name = file.getName();
                    if (pattern.matcher(name).matches()) {
                        accountList.add(name);
                    }
                }
            }
        }
        return accountList;
    }

    private String getSuffix(int type) {
        // Every category except 5 gets an empty suffix, meaning no name filter.
        String suffixFile = "";
        if (5 == type) {
            suffixFile = ".mp4";
        }
        return suffixFile;
    }

}
