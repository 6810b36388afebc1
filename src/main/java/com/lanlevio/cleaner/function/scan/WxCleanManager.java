/*
 * Finds cleanable files in the WeChat storage folder by category and reports them to a
 * CleanListener. On construction it merges the rule paths decoded by WxDbHelper (keys 1 and 2)
 * with folder paths found under each account folder (keys 3 to 7) into categoryPaths. scanAll then
 * starts one background task per category on the RxJava io scheduler. Categories passing
 * isKindOneOrTwo go through scanPaths and the rest through scanCategory, both of which walk the
 * disk with FileScanner. A shared atomic counter identifies the task that finishes last, so
 * onScanFinished fires once, after every category has reported onCategoryScanned.
 */
package com.lanlevio.cleaner.function.scan;

import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanlevio.cleaner.constant.ConstantCodes;
import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.LogUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WxCleanManager {
    private static final String TAG = "WxCleanManager";
    public static final String IMAGE_DIR = "image2";
    public static final String VOICE_DIR = "voice2";
    public static final String EMOJI_DIR = "emoji";
    public static final String VIDEO_DIR = "video";
    public static final String DOWNLOAD_DIR = "Download";
    /**
     * Static cache of the resolved WeChat folder. It is shared by every instance and never
     * cleared, so the folder chosen first is kept for the life of the process.
     */
    private static File cachedRootDir;
    /**
     * Maps each category key to its list of paths; filled once in the constructor and read by
     * scanAll.
     */
    private Map<Integer, List<String>> categoryPaths = new HashMap<>();
    /**
     * Counts completed category tasks in the current scanAll run; it is atomic because tasks
     * finish on different io threads.
     */
    private AtomicInteger finishedCount = new AtomicInteger();

    /**
     * Holder idiom: the instance, and with it the path loading in the constructor, is created on
     * the first getInstance call.
     */
    private static class SingletonHolder {
        static WxCleanManager INSTANCE = new WxCleanManager();
    }

    public WxCleanManager() {
        loadCaches();
    }

    private List<String> listAccountDirs() {
        List<String> accountList = new ArrayList<>();
        // matches requires the whole name to be exactly 32 letters or digits, so longer names, or
        // names with other characters, are not counted as accounts.
        Pattern pattern = Pattern.compile("[A-Za-z0-9]{32}");
        File dirFile = getWeChatDir();
        if (dirFile == null || !dirFile.exists()) {
            return accountList;
        }
        if (dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            if (files == null || files.length <= 0) {
                return accountList;
            }
            for (File file : files) {
                Matcher matcher = pattern.matcher(file.getName());
                if (matcher.matches()) {
                    accountList.add(file.getName());
                }
            }
        }
        return accountList;
    }

    /**
     * A later putAll wins on a shared key. The decoded rules use keys 1 and 2 and the folder scan
     * uses keys 3 to 7, so as shown neither overrides the other.
     */
    private void loadCaches() {
        Map<Integer, List<String>> dbMap = loadDbPaths();
        categoryPaths.putAll(dbMap);
        Map<Integer, List<String>> paramMap = scanCategoryPaths();
        categoryPaths.putAll(paramMap);
        LogUtils.debug(TAG, "CleanMap Size", categoryPaths.size());
    }


    private void resetCounter() {
        finishedCount.set(0);
    }

    public static WxCleanManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Prefers "tencent/MicroMsg". If that does not exist, the capitalized form is used even when
     * it does not exist either, so callers always get a non-null File that may be missing.
     */
    public File getWeChatDir() {
        if (cachedRootDir == null) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg");
            if (!file.exists()) {
                file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tencent/MicroMsg");
            }
            cachedRootDir = file;
        }
        return cachedRootDir;
    }

    public Map<Integer, List<String>> loadDbPaths() {
        return WxDbHelper.readDbIndexes(BaseApplication.getInstance());
    }

    /**
     * Looks one level below every folder of the WeChat root, not only the 32-character account
     * folders, and files each image2, voice2, emoji and video folder found there. The local codes
     * 0 to 3 translate to category keys 5 video, 4 image, 6 voice and 7 emoji. If the root lists
     * nothing, the map comes back empty, without even the download paths.
     */
    public Map<Integer, List<String>> scanCategoryPaths() {
        Map<Integer, List<String>> collectionMap = new HashMap<>(5);
        File wechatRootDir = getWeChatDir();
        File[] accountDirs = wechatRootDir.listFiles();
        if (accountDirs == null || accountDirs.length == 0) {
            return collectionMap;
        }
        List<String> videoList = new ArrayList<>();
        List<String> imageList = new ArrayList<>();
        List<String> voiceList = new ArrayList<>();
        List<String> emojiList = new ArrayList<>();
        List<String> downloadList = new ArrayList<>();
        collectionMap.put(5, videoList);
        collectionMap.put(4, imageList);
        collectionMap.put(6, voiceList);
        collectionMap.put(7, emojiList);
        collectionMap.put(3, downloadList);
        for (int i = 0; i < accountDirs.length; i++) {
            File file = accountDirs[i];
            if (!file.isDirectory()) {
                continue;
            }
            File[] files = file.listFiles();
            if (files == null) {
                continue;
            }
            for (int j = 0; j < files.length; j++) {
                File accountFile = files[j];
                String subDirName = accountFile.getName();
                String filePath = accountFile.getAbsolutePath();
                int type = -1;
                if (TextUtils.isEmpty(subDirName)) {
                    continue;
                }
                switch (subDirName) {
                    case IMAGE_DIR:
                        type = 1;
                        break;
                    case VOICE_DIR:
                        type = 2;
                        break;
                    case EMOJI_DIR:
                        type = 3;
                        break;
                    case VIDEO_DIR:
                        type = 0;
                        break;
                }
                switch (type) {
                    case 0:
                        videoList.add(filePath);
                        break;
                    case 1:
                        imageList.add(filePath);
                        break;
                    case 2:
                        voiceList.add(filePath);
                        break;
                    case 3:
                        emojiList.add(filePath);
                        break;
                }
            }
        }
        // The two download folders are added whether or not they exist; a missing one simply
        // yields no files when walked.
        downloadList.add(new File(wechatRootDir, WxCleanManager.DOWNLOAD_DIR).getAbsolutePath());
        String newDownloadPath = FileUtils.getStorageRootPath() + "/Download/WeiXin";
        downloadList.add(newDownloadPath);
        return collectionMap;
    }

    public void scanPaths(int key, List<String> paths, CleanListener listener) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // Every file reported is passed on under the same category key, whatever its size.
        FileScanner.FileCallback callback = (file, fileSize) -> {
            if (listener != null) {
                listener.onItemFound(key, new FileItem(file));
            }
        };
        for (String s : paths) {
            if (s == null) {
                continue;
            }
            // "********" is replaced by each 32-character account directory name
            if (s.contains("********")) {
                // The account list is read again for each placeholder path; with no accounts, the
                // path is skipped.
                List<String> wxSubDirs = listAccountDirs();
                if (wxSubDirs != null && wxSubDirs.size() > 0) {
                    List<String> expandedPaths = expandWildcard(wxSubDirs, s);
                    for (String expandedPath : expandedPaths) {
                        FileScanner.scanDirectory(expandedPath, callback);
                    }
                }
            } else if (s.contains("/*.")) {
                FileScanner.scanFilesBySuffix(s, callback);
            } else {
                FileScanner.scanDirectory(s, callback);
            }
        }
    }

    /**
     * Returns at once. Listener calls arrive on io threads, and several categories may report at
     * the same time. If categoryPaths is empty, no task starts and onScanFinished is never called.
     */
    public void scanAll(@NonNull CleanListener listener) {
        resetCounter();
        for (Map.Entry<Integer, List<String>> entry : categoryPaths.entrySet()) {
            Observable.create((f) -> {
                int key = entry.getKey();
                List<String> paths = entry.getValue();
                if (ConstantCodes.isKindOneOrTwo(key)) {
                    scanPaths(key, paths, listener);
                } else {
                    scanCategory(key, paths, listener);
                }
                listener.onCategoryScanned(key);
                // Only the task whose increment reaches the category count, for example the fifth
                // of five, reports the end of the scan.
                if (finishedCount.incrementAndGet() == categoryPaths.size()) {
                    listener.onScanFinished();
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }

    }


    /**
     * For categories passing isKindFourOrFive, it first scans the two WeiXin picture folders.
     * Then, for every category, it walks each absolute path down to two levels below it (depth 1
     * to 3) and reports the files found. For those same categories, only files whose extension is
     * in getExtensions are kept.
     */
    public void scanCategory(int category, List<String> pathList, CleanListener listener) {
        List<String> extensionList = getExtensions(category);
        if (ConstantCodes.isKindFourOrFive(category)) {
            List<File> fileList = new ArrayList<>();
            fileList.add(new File(getWeChatDir(), "WeiXin"));
            fileList.add(new File(FileUtils.getStorageRootPath() + "/Pictures", "WeiXin"));
            for (File file : fileList) {
                scanWeChatPictures(category, file, extensionList, listener);
            }
        }
        if (pathList == null || pathList.isEmpty()) {
            return;
        }
        for (String path : pathList) {
            File file = new File(path);
            FileScanner.traverseDepth(file, 1, 3, new FileScanner.FileCallback() {
                @Override
                public void onFileFound(File file, long fileSize) {
                    // The list holds entries like ".jpg", and contains uses exact equality, so the
                    // FileUtils extension must match an entry in that form and case.
                    if (ConstantCodes.isKindFourOrFive(category)) {
                        String extension = FileUtils.getFileExtension(file);
                        if (TextUtils.isEmpty(extension) || !extensionList.contains(extension)) {
                            return;
                        }
                    }
                    if (listener != null) {
                        FileItem item = new FileItem(file);
                        listener.onItemFound(category, item);
                    }
                }
            });
        }
    }


    /**
     * A depth of 1 to 1 reads only the folder's direct files, not its subfolders. Items here are
     * built with the two-argument FileItem constructor, unlike in scanCategory.
     */
    private void scanWeChatPictures(int category, File weChatFile, List<String> extensions, CleanListener listener) {
        FileScanner.traverseDepth(weChatFile, 1, 1, new FileScanner.FileCallback() {
            @Override
            public void onFileFound(File file, long fileSize) {
                String extension = FileUtils.getFileExtension(file);
                if (TextUtils.isEmpty(extension) || !extensions.contains(extension)) {
                    return;
                }
                if (listener != null) {
                    FileItem item = new FileItem(1, file);
                    listener.onItemFound(category, item);
                }
            }
        });
    }


    /**
     * Category 5 gets .mp4 and category 4 gets .jpg, .jpeg, .png and .gif; any other category gets
     * an empty list. A new list is built on each call.
     */
    private List<String> getExtensions(int category) {
        List<String> extensionList = new ArrayList<>();
        switch (category) {
            case 5:
                extensionList.add(".mp4");
                break;
            case 4:
                extensionList.add(".jpg");
                extensionList.add(".jpeg");
                extensionList.add(".png");
                extensionList.add(".gif");
                break;
        }
        return extensionList;
    }


    /**
     * String.replace substitutes every occurrence of the placeholder, giving one path per account
     * name, in the same order.
     */
    private List<String> expandWildcard(List<String> wildFileList, String path) {
        List<String> expandList = new ArrayList<>();
        for (String item : wildFileList) {
            String expandPath = path.replace("********", item);
            expandList.add(expandPath);
        }
        return expandList;
    }
}
