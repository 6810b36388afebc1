/*
 * Holds the state of a storage-cleaning screen: scan results for eight categories live in LiveData
 * fields, and each is filled by its own Observable chain composed with SchedulerTransformer.
 * scanAll starts five scans at once. Four of them mark their slot in categoryStates with state 1
 * and write their category code to scanStep when they deliver. The fifth, the MediaStore scan,
 * sorts files into audio, video, document and image lists. Selection flags live on the FileItem
 * and group objects, so the select, count and clean methods all act on the lists the LiveData
 * fields currently hold. Each clean deletes files, adds freed bytes to the shared freedSize and
 * posts each removed path to deletedPath, then writes the total to selectedSize and the category
 * to operationType.
 */
package com.lanlevio.cleaner.function.scan3;

import android.annotation.SuppressLint;
import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lanlevio.cleaner.feature.chat.CleanGroup;
import com.lanlevio.cleaner.feature.chat.SelectableGroup;
import com.lanlevio.cleaner.feature.rubbish.RubbishAppGroup;
import com.lanlevio.cleaner.feature.rubbish.RubbishEntity;
import com.lanlevio.cleaner.function.scan.StorageUtil;
import com.lanlevio.cleaner.function.scan2.ApkFileScanner;
import com.lanlevio.cleaner.function.scan2.ResidueScanner;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.recycler.ViewBeanAdapter;
import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.DateUtils;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A finished scan replaces the value of its LiveData. The clean methods then change those same
 * lists in place rather than setting new values.
 */
public class FileScanViewModel extends AndroidViewModel {
    /**
     * These category codes choose which list getTotalSize, cleanCategory, getItemCount,
     * calculateSelection and getCategoryFiles work on. The codes run 0 to 3 and 5 to 8, and no
     * code here uses 4.
     */
    public static final int CACHE = 0;
    public static final int MISC = 1;
    public static final int SIMILAR = 2;
    public static final int DUPLICATE = 3;
    public static final int AUDIO = 5;
    public static final int VIDEO = 6;
    public static final int DOCUMENT = 7;
    public static final int IMAGE = 8;
    private static final int LIMIT = 10;
    /**
     * Each array is a set of lower-case suffixes compared with the end of a lower-cased path in
     * scanMediaStore. The first matching suffix ends the check for that array.
     */
    private static final String[] AUDIO_EXTENSIONS = new String[]{".wav", ".mp3", ".ape", ".aac", ".amr", ".pcm"};
    private static final String[] VIDEO_EXTENSIONS = new String[]{".rmvb", ".flv", ".mp4", ".mpg", ".wmv", ".mov"};
    private static final String[] DOCUMENT_EXTENSIONS = new String[]{".zip", ".txt", ".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".rar"};
    private static final String[] IMAGE_EXTENSIONS = new String[]{".jpeg", ".gif", ".png", ".bmp", ".webp", ".jpg"};
    /**
     * Written by loadCategory, and returned by getCategoryFiles for the CACHE code.
     */
    public final MutableLiveData<List<FileItem>> miscFiles = new MutableLiveData<>();
    /**
     * Groups from the ApkFileScanner run; for the MISC code, the files of all these groups are
     * flattened into one list.
     */
    public final MutableLiveData<List<SelectableGroup>> miscGroups = new MutableLiveData<>();
    public final MutableLiveData<List<RubbishAppGroup>> similarGroups = new MutableLiveData<>();
    /**
     * Groups from StorageUtil.findDuplicateFiles; the selection methods treat the first file of
     * every group as the copy to keep.
     */
    public final MutableLiveData<List<SelectableGroup>> duplicateGroups = new MutableLiveData<>();
    public final MutableLiveData<List<FileItem>> imageFiles = new MutableLiveData<>();
    public final MutableLiveData<List<FileItem>> videoFiles = new MutableLiveData<>();
    public final MutableLiveData<List<FileItem>> audioFiles = new MutableLiveData<>();
    public final MutableLiveData<List<FileItem>> documentFiles = new MutableLiveData<>();
    /**
     * Code of the scan slot that delivered last: CACHE, MISC, SIMILAR or DUPLICATE.
     */
    public final MutableLiveData<Integer> scanStep = new MutableLiveData<>();
    public final MutableLiveData<Integer> scanStatus = new MutableLiveData<>();
    /**
     * After a clean this holds the bytes that clean freed, not the size of a selection.
     */
    public final MutableLiveData<Long> selectedSize = new MutableLiveData<>();
    /**
     * Receives every path a clean removed, one post per file.
     */
    public final MutableLiveData<String> deletedPath = new MutableLiveData<>();
    public final MutableLiveData<Object> completion = new MutableLiveData<>();
    /**
     * Set to the category code a clean ran for, right after selectedSize is set.
     */
    public final MutableLiveData<Integer> operationType = new MutableLiveData<>();

    /**
     * Index 0 is set by loadCategory, 1 by loadMiscGroups, 2 by loadSimilarFiles and 3 by
     * loadImages. Each one's state goes to 1 when its scan delivers a result.
     */
    public final List<ViewBeanAdapter.ViewBean> categoryStates = new ArrayList<>();
    /**
     * Bytes deleted by the current clean. deleteFiles, cleanSimilar and cleanDuplicate all share
     * this field and each resets it to 0 before deleting.
     */
    private long freedSize = 0;
    public FileScanViewModel(@NonNull Application application) {
        super(application);
        categoryStates.add(new ViewBeanAdapter.ViewBean(2, 0, 0));
        categoryStates.add(new ViewBeanAdapter.ViewBean(2, 1, 0));
        categoryStates.add(new ViewBeanAdapter.ViewBean(2, 2, 0));
        categoryStates.add(new ViewBeanAdapter.ViewBean(2, 3, 0));
    }

    /**
     * Loads duplicate-file groups through StorageUtil.findDuplicateFiles, stores them in
     * duplicateGroups, marks slot 3 and posts DUPLICATE. If the scan throws, the error handler
     * does nothing, so all three values stay as they were.
     */
    @SuppressLint("CheckResult")
    public void loadImages() {
        Observable.create((ObservableEmitter<List<SelectableGroup>> emitter) -> {
            List<SelectableGroup> groups = StorageUtil.findDuplicateFiles();
            emitter.onNext(groups);
            emitter.onComplete();
        }).compose(new SchedulerTransformer<>()).subscribe(groups -> {
            duplicateGroups.setValue(groups);
            categoryStates.get(3).setState(1);
            scanStep.postValue(DUPLICATE);
        }, throwable -> {
        });
    }

    /**
     * Walks every file the MediaStore lists and sorts existing ones into four extension-based
     * lists by path suffix. The subscriber ignores the result, so this scan reaches the screen
     * only through the four LiveData fields, never through scanStep or categoryStates.
     */
    public void scanMediaStore() {
        Observable.create((ObservableEmitter<Object> emitter) -> {
            Cursor cursor = null;
            try {
                // The query takes every row of the external files table with no selection or sort
                // order. Each FileItem is built from the File on disk rather than from the
                // cursor's size column.
                cursor = BaseApplication.getInstance().getContentResolver().query(
                        MediaStore.Files.getContentUri("external"),
                        new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE},
                        null,
                        null,
                        null);
                if (cursor != null) {
                    int pathIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                    cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                    List<FileItem> audios = new ArrayList<>();
                    List<FileItem> documents = new ArrayList<>();
                    List<FileItem> images = new ArrayList<>();
                    List<FileItem> videos = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(pathIndex);
                        // Rows with no path are skipped, and so are rows whose file no longer
                        // exists.
                        if (path == null) {
                            continue;
                        }
                        File file = new File(path);
                        if (file.exists()) {
                            FileItem fileItem = new FileItem(file);
                            // Matching uses the lower-case path, so an upper-case extension such
                            // as ".MP3" matches too.
                            String lowerPath = path.toLowerCase(Locale.ROOT);
                            for (String extension : AUDIO_EXTENSIONS) {
                                if (lowerPath.endsWith(extension)) {
                                    audios.add(fileItem);
                                    break;
                                }
                            }
                            // The four extension checks are independent, so one FileItem can join
                            // several lists if an extension is in more than one set.
                            for (String extension : VIDEO_EXTENSIONS) {
                                if (lowerPath.endsWith(extension)) {
                                    videos.add(fileItem);
                                    break;
                                }
                            }
                            for (String extension : DOCUMENT_EXTENSIONS) {
                                if (lowerPath.endsWith(extension)) {
                                    documents.add(fileItem);
                                    break;
                                }
                            }
                            for (String extension : IMAGE_EXTENSIONS) {
                                if (lowerPath.endsWith(extension)) {
                                    images.add(fileItem);
                                    break;
                                }
                            }
                        }
                    }
                    // All four lists are replaced, even when empty. postValue lets them be written
                    // from inside the Observable's subscribe block.
                    audioFiles.postValue(audios);
                    videoFiles.postValue(videos);
                    imageFiles.postValue(images);
                    documentFiles.postValue(documents);
                } else {
                    // Without a cursor nothing is emitted.
                    return;
                }
            } catch (Exception e) {
                // An exception ends the loop before the four lists are posted. Control still falls
                // through to the emit below, so the stream completes normally.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The emitted Object only ends the stream.
            emitter.onNext(new Object());
            emitter.onComplete();
        }).compose(new SchedulerTransformer<>()).subscribe(object -> {

        }, throwable -> {
        });
    }

    /**
     * Same as loadCategory(10), so the result lands in miscFiles and slot 0.
     */
    public void loadMisc() {
        loadCategory(10);
    }

    /**
     * StorageUtil.queryLargeMediaFiles picks the files for the given code. Whatever the code, the
     * list goes to miscFiles, slot 0 and scanStep CACHE, so a later call overwrites an earlier
     * one. This subscriber uses setValue on scanStep where the other scans use postValue.
     */
    @SuppressLint("CheckResult")
    public void loadCategory(int category) {
        Observable.create((ObservableEmitter<List<FileItem>> emitter) -> {
            List<FileItem> items = StorageUtil.queryLargeMediaFiles(category);
            emitter.onNext(items);
            emitter.onComplete();
        }).compose(new SchedulerTransformer<>()).subscribe(fileItems -> {
            miscFiles.setValue(fileItems);
            categoryStates.get(0).setState(1);
            scanStep.setValue(CACHE);
        }, throwable -> {
        });
    }


    /**
     * Bytes freed by the most recent clean, read from the shared counter.
     */
    public long getFreedSize() {
        return freedSize;
    }

    /**
     * The five scans finish in any order, so scanStep only shows whichever of the four slot scans
     * delivered last; categoryStates tells which slots are done.
     */
    public void scanAll() {
        loadMisc();
        loadImages();
        loadMiscGroups();
        loadSimilarFiles();
        scanMediaStore();
    }

    /**
     * Runs ResidueScanner and stores the resulting groups in similarGroups, marks slot 2 and posts
     * SIMILAR. If the scan fails, nothing changes.
     */
    @SuppressLint("CheckResult")
    public void loadSimilarFiles() {
        Observable.create((ObservableEmitter<List<RubbishAppGroup>> emitter) -> {
            ResidueScanner scanner = new ResidueScanner();
            // The emitter is handed to SimilarScanTask, so any value or completion comes from
            // there; this lambda emits nothing itself.
            scanner.scan(new SimilarScanTask(this, emitter));
        }).compose(new SchedulerTransformer<>()).subscribe(rubbishAppGroups -> {
            similarGroups.setValue(rubbishAppGroups);
            categoryStates.get(2).setState(1);
            scanStep.postValue(SIMILAR);
        }, throwable -> {
        });
    }

    /**
     * Returns a sorted copy and leaves the input list in its order. Files are ordered by
     * last-modified time, newest first: times 200 and 100 compare as -1, which puts 200 ahead. A
     * null on either side compares as equal.
     */
    public List<FileItem> sortBySize(List<FileItem> files) {
        List<FileItem> sortedFiles = new ArrayList<>(files);
        Collections.sort(sortedFiles, (file1, file2) -> {
            if (file1 == null || file2 == null) {
                return 0;
            }
            long size1 = file1.getLastModified();
            long size2 = file2.getLastModified();

            if (size1 == size2) {
                return 0;
            } else {
                return (size1 < size2) ? 1 : -1;
            }
        });
        return sortedFiles;
    }


    /**
     * Runs ApkFileScanner and stores the groups in miscGroups, marks slot 1 and posts MISC. If the
     * scan fails, nothing changes.
     */
    @SuppressLint("CheckResult")
    public void loadMiscGroups() {
        Observable.create((ObservableEmitter<List<SelectableGroup>> emitter) -> {
            ApkFileScanner scanner = new ApkFileScanner();
            // InstalledAppsLoader receives both this ViewModel and the emitter, so results reach
            // the subscriber only through it.
            InstalledAppsLoader installAppsLoader = new InstalledAppsLoader(this, emitter);
            scanner.scan(installAppsLoader);
        }).compose(new SchedulerTransformer<>()).subscribe(rubbishAppGroups -> {
            miscGroups.setValue(rubbishAppGroups);
            categoryStates.get(1).setState(1);
            scanStep.postValue(MISC);
        }, throwable -> {
        });
    }

    /**
     * Sums byte sizes for one category: file sizes for the list categories, and each group's
     * getTotalSize for SIMILAR and DUPLICATE. A missing list, an empty list or a code with no case
     * gives 0. Example: audio files of 3 and 5 bytes give 8.
     */
    public long getTotalSize(int category) {
        long totalSize = 0;
        switch (category) {
            case CACHE:
            case MISC:
                // For MISC this is a new list flattened from all groups, so the sum covers every
                // grouped file.
                List<FileItem> categoryFiles = getCategoryFiles(category);
                if (categoryFiles != null) {
                    for (FileItem fileItem : categoryFiles) {
                        totalSize += fileItem.getSize();
                    }
                }
                break;
            case AUDIO:
                List<FileItem> audioFiles = this.audioFiles.getValue();
                if (audioFiles != null) {
                    if (audioFiles.size() != 0) {
                        for (FileItem fileItem : audioFiles) {
                            totalSize += fileItem.getSize();
                        }
                    }
                }
                break;
            case VIDEO:
                List<FileItem> videoFiles = this.videoFiles.getValue();
                if (videoFiles != null) {
                    if (videoFiles.size() != 0) {
                        for (FileItem fileItem : videoFiles) {
                            totalSize += fileItem.getSize();
                        }
                    }
                }
                break;
            case DOCUMENT:
                List<FileItem> documentFiles = this.documentFiles.getValue();
                if (documentFiles != null) {
                    if (documentFiles.size() != 0) {
                        for (FileItem fileItem : documentFiles) {
                            totalSize += fileItem.getSize();
                        }
                    }
                }
                break;
            case IMAGE:
                List<FileItem> imageFiles = this.imageFiles.getValue();
                if (imageFiles != null) {
                    if (imageFiles.size() != 0) {
                        for (FileItem fileItem : imageFiles) {
                            totalSize += fileItem.getSize();
                        }
                    }
                }
                break;
            case SIMILAR:
                List<RubbishAppGroup> similarGroups = this.similarGroups.getValue();
                if (similarGroups != null && !similarGroups.isEmpty()) {
                    for (RubbishAppGroup group : similarGroups) {
                        totalSize += group.getTotalSize();
                    }
                }
                break;
            case DUPLICATE:
                List<SelectableGroup> duplicateGroups = this.duplicateGroups.getValue();
                if (duplicateGroups != null && !duplicateGroups.isEmpty()) {
                    for (SelectableGroup group : duplicateGroups) {
                        totalSize += group.getTotalSize();
                    }
                }
                break;
        }
        return totalSize;
    }

    /**
     * The six list categories go to deleteFiles, and the two group categories go to their own
     * cleaners. Any other code does nothing.
     */
    public void cleanCategory(int category) {
        switch (category) {
            case CACHE:
            case MISC:
            case AUDIO:
            case VIDEO:
            case DOCUMENT:
            case IMAGE:
                // For MISC this is a new list, so deleteFiles removes items only from that list.
                // The groups in miscGroups keep those items, now flagged as removed.
                List<FileItem> categoryFiles = getCategoryFiles(category);
                deleteFiles(category, categoryFiles);
                break;
            case DUPLICATE:
                cleanDuplicate();
                break;
            case SIMILAR:
                cleanSimilar();
                break;
        }
    }


    /**
     * Counts the selected similar groups and adds up their bytes. With no groups the callback is
     * not called at all. All-selected needs at least one selected group and every group selected:
     * 3 of 3 gives true, and 2 of 3 gives false.
     */
    public void calculateSimilarSelection(CleanGroup.CountCallback callback) {
        List<RubbishAppGroup> similarGroups = this.similarGroups.getValue();
        if (similarGroups == null || similarGroups.isEmpty()) return;

        int totalGroups = similarGroups.size();
        long totalSelectedSize = 0;
        int selectedGroups = 0;

        for (RubbishAppGroup group : similarGroups) {
            if (group.isSelected()) {
                selectedGroups++;
                totalSelectedSize += group.getTotalSize();
            }
        }

        boolean isAllSelected = selectedGroups > 0 && selectedGroups == totalGroups;
        if (callback != null) {
            callback.onCount(selectedGroups, totalSelectedSize, isAllSelected);
        }
    }

    /**
     * Sets the flag on each non-null file of a list category. SIMILAR, DUPLICATE and unknown codes
     * get null and return at once.
     */
    public void setCategorySelected(int category, boolean selected) {
        List<FileItem> files = getCategoryFiles(category);
        if (files == null || files.isEmpty()) return;
        for (FileItem file : files) {
            if (file != null) {
                file.setSelected(selected);
            }
        }
    }

    /**
     * Sets the flag on the groups themselves; cleanSimilar reads only this group flag, never flags
     * on the entries.
     */
    public void setSimilarSelected(boolean selected) {
        List<RubbishAppGroup> similarGroups = this.similarGroups.getValue();
        if (similarGroups == null || similarGroups.isEmpty()) return;
        for (RubbishAppGroup group : similarGroups) {
            if (group != null) {
                group.setSelected(selected);
            }
        }
    }

    /**
     * Counts the selected files across all duplicate groups, including a first file if it is
     * selected. Example: group [a, b, c] with a clear and b, c selected gives count 2 and
     * all-selected true. Selecting a as well gives 3 and false. With no groups the callback is
     * never called.
     */
    public void calculateDuplicateSelection(CleanGroup.CountCallback callback) {
        List<SelectableGroup> duplicateGroups = this.duplicateGroups.getValue();
        if (duplicateGroups == null || duplicateGroups.isEmpty()) return;

        int selectedCount = 0;
        long totalSelectedSize = 0;
        // The first file of each group is the one kept, so "all selected" means
        // every first file is unselected and every other file is selected.
        boolean isAllSelected = true;

        for (SelectableGroup group : duplicateGroups) {
            List<FileItem> files = group.getFiles();
            for (int i = 0; i < files.size(); i++) {
                FileItem file = files.get(i);
                if (i == 0) {
                    if (file.isSelected()) {
                        selectedCount++;
                        totalSelectedSize += file.getSize();
                        isAllSelected = false;
                    }
                } else {
                    if (file.isSelected()) {
                        selectedCount++;
                        totalSelectedSize += file.getSize();
                    } else {
                        isAllSelected = false;
                    }
                }
            }
        }

        if (callback != null) {
            callback.onCount(selectedCount, totalSelectedSize, isAllSelected);
        }
    }

    /**
     * CACHE and MISC count files, SIMILAR counts groups, and DUPLICATE counts every file in every
     * group, kept first files included. The audio, video, document and image codes fall to default
     * and return 0.
     */
    public int getItemCount(int category) {
        int count = 0;
        switch (category) {
            case CACHE:
            case MISC:
                List<FileItem> files = getCategoryFiles(category);
                return files != null ? files.size() : count;
            case SIMILAR:
                List<RubbishAppGroup> similarGroups = this.similarGroups.getValue();
                if (similarGroups != null && !similarGroups.isEmpty()) {
                    return similarGroups.size();
                }
                return 0;
            case DUPLICATE:
                List<SelectableGroup> duplicateGroups = this.duplicateGroups.getValue();
                if (duplicateGroups != null && !duplicateGroups.isEmpty()) {
                    for (SelectableGroup group : duplicateGroups) {
                        count += group.getFiles().size();
                    }
                }
                return count;
            default:
                return 0;
        }
    }

    /**
     * Marks the group and every file after the first with the given flag. The first file is always
     * cleared, so selecting all leaves one copy of each group undeleted.
     */
    public void setDuplicateSelected(boolean selected) {
        List<SelectableGroup> duplicateGroups = this.duplicateGroups.getValue();
        if (duplicateGroups == null || duplicateGroups.isEmpty()) return;

        for (SelectableGroup group : duplicateGroups) {
            group.setSelected(selected);
            List<FileItem> files = group.getFiles();
            for (int i = 0; i < files.size(); i++) {
                FileItem file = files.get(i);
                if (i == 0) {
                    file.setSelected(false);
                } else {
                    file.setSelected(selected);
                }
            }
        }
    }


    /**
     * Deletes the selected files of one list category and reports the bytes freed. A missing or
     * empty list emits 0, so the subscriber still sets selectedSize and operationType.
     */
    @SuppressLint("CheckResult")
    private void deleteFiles(int type, List<FileItem> categoryFiles) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                freedSize = 0;
                if (categoryFiles == null || categoryFiles.isEmpty()) {
                    emitter.onNext(0L);
                } else {
                    Iterator<FileItem> iterator = categoryFiles.iterator();
                    while (iterator.hasNext()) {
                        FileItem fileItem = iterator.next();
                        if (fileItem.isSelected()) {
                            String path = fileItem.getPath();
                            FileUtils.deleteFileByPath(path);
                            // A file that still exists after the delete call is skipped. It stays
                            // in the list, stays selected and adds nothing to freedSize.
                            if (new File(path).exists()) {
                                continue;
                            }
                            fileItem.setRemoved(true);
                            // Removing through the iterator changes the list held by the LiveData
                            // in place, without a new setValue. List observers learn of the change
                            // only through deletedPath and selectedSize.
                            iterator.remove();
                            deletedPath.postValue(path);
                            freedSize += fileItem.getSize();
                        }
                    }
                    emitter.onNext(freedSize);
                }
                emitter.onComplete();
            }
        }).compose(new SchedulerTransformer<>()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // For MISC this also posts a sticky TaggedValue with tag 258 through
                // EventBusHelper.
                selectedSize.setValue(aLong);
                operationType.setValue(type);
                if (type == MISC) {
                    EventBusHelper.postSticky(new TaggedValue<>(258));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Maps a category code to its file list. CACHE, AUDIO, VIDEO, DOCUMENT and IMAGE return the
     * LiveData's own list, which may be null. MISC returns a new non-null list, empty when there
     * are no groups. Every other code returns null.
     */
    private List<FileItem> getCategoryFiles(int category) {
        switch (category) {
            case CACHE:
                return miscFiles.getValue();
            case MISC:
                List<FileItem> allFiles = new ArrayList<>();
                List<SelectableGroup> misc = miscGroups.getValue();
                if (misc != null) {
                    for (SelectableGroup group : misc) {
                        List<FileItem> groupFiles = group.getFiles();
                        if (groupFiles != null && !groupFiles.isEmpty()) {
                            allFiles.addAll(groupFiles);
                        }
                    }
                }
                return allFiles;
            case AUDIO:
                return audioFiles.getValue();
            case VIDEO:
                return videoFiles.getValue();
            case DOCUMENT:
                return documentFiles.getValue();
            case IMAGE:
                return imageFiles.getValue();
        }
        return null;
    }

    /**
     * Here totalSize is a count of files, not bytes. Example: 4 files with 4 selected gives
     * all-selected true. An empty or missing list gives 0, 0 and false, and unlike the two group
     * variants the callback is still called.
     */
    public void calculateSelection(int category, CleanGroup.CountCallback callback) {
        List<FileItem> files = getCategoryFiles(category);
        int selectedCount = 0;
        long totalSelectedSize = 0;
        int totalSize = 0;
        if (files != null && !files.isEmpty()) {
            totalSize = files.size();
            for (FileItem file : files) {
                if (file != null && file.isSelected()) {
                    selectedCount++;
                    totalSelectedSize += file.getSize();
                }
            }
        }
        boolean isAllSelected = selectedCount > 0 && selectedCount == totalSize;
        if (callback != null) {
            callback.onCount(selectedCount, totalSelectedSize, isAllSelected);
        }
    }



    /**
     * Deletes the entries of every selected similar group using FileUtils.deletePath's boolean
     * result. Unselected groups are left alone.
     */
    @SuppressLint("CheckResult")
    public void cleanSimilar() {
        Observable.create((ObservableEmitter<Long> emitter) -> {
            freedSize = 0;
            List<RubbishAppGroup> groups = similarGroups.getValue();
            // When there is no list nothing is emitted, so the subscriber does not run and
            // selectedSize keeps its old value.
            if (groups != null) {
                Iterator<RubbishAppGroup> iterator = groups.iterator();
                while (iterator.hasNext()) {
                    RubbishAppGroup group = iterator.next();
                    // Only entries whose deletion returns true add to freedSize, post a path and
                    // leave the group; a selected group leaves the list once all its entries went.
                    if (group.isSelected()) {
                        Iterator<RubbishEntity> entryIterator = group.getEntries().iterator();
                        while (entryIterator.hasNext()) {
                            RubbishEntity entry = entryIterator.next();
                            if (FileUtils.deletePath(entry.filePath)) {
                                freedSize += entry.size;
                                deletedPath.postValue(entry.filePath);
                                entryIterator.remove();
                            }
                        }
                        if (group.getEntries().isEmpty()) {
                            iterator.remove();
                        }
                    }
                }
                emitter.onNext(freedSize);
                emitter.onComplete();
            }
        }).compose(new SchedulerTransformer<>()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // After the two LiveData fields are set, a sticky TaggedValue tagged 259 is
                // posted.
                selectedSize.setValue(aLong);
                operationType.setValue(SIMILAR);
                EventBusHelper.postSticky(new TaggedValue<>(259));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }
    /**
     * Deletes every selected file in every duplicate group, including a first file if it was
     * selected. Example: in group [a, b, c] with b and c selected, both deleted leaves [a] and the
     * group is dropped. If c survives, [a, c] remains as a group.
     */
    @SuppressLint("CheckResult")
    public void cleanDuplicate() {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                freedSize = 0;
                List<SelectableGroup> currentGroups = duplicateGroups.getValue();
                if (currentGroups == null || currentGroups.isEmpty()) {
                    emitter.onNext(0L);
                    emitter.onComplete();
                    return;
                }
                Iterator<SelectableGroup> groupIterator = currentGroups.iterator();
                while (groupIterator.hasNext()) {
                    SelectableGroup group = groupIterator.next();
                    List<FileItem> items = group.getFiles();

                    Iterator<FileItem> iterator = items.iterator();
                    while (iterator.hasNext()) {
                        FileItem item = iterator.next();
                        if (item.isSelected()) {
                            String path = item.getPath();
                            FileUtils.deleteFileByPath(path);
                            // As in deleteFiles, a file still on disk counts as failed: it stays
                            // in the group and stays selected.
                            if (new File(path).exists()) {
                                continue;
                            }
                            item.setRemoved(true);
                            iterator.remove();
                            deletedPath.postValue(path);
                            freedSize += item.getSize();
                        }
                    }
                    // A group with at most one file left has no duplicates anymore.
                    if (items.isEmpty() || items.size() == 1) {
                        groupIterator.remove();
                    }
                }
                emitter.onNext(freedSize);
                emitter.onComplete();
            }
        }).compose(new SchedulerTransformer<>()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                selectedSize.setValue(aLong);
                operationType.setValue(DUPLICATE);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Buckets files by DateUtils.formatDate of their last-modified time, so files with the same
     * formatted string share a group. LinkedHashMap keeps each date in order of first appearance,
     * so input from sortBySize gives groups newest first. Every group is marked as scanned.
     */
    public List<SelectableGroup> groupByDate(List<FileItem> files) {
        Map<String, List<FileItem>> map = new LinkedHashMap<>();
        for (FileItem file : files) {
            String date = DateUtils.formatDate(file.getLastModified());
            List<FileItem> simple = map.get(date);
            if (simple == null) {
                simple = new ArrayList<>();
                map.put(date, simple);
            }
            simple.add(file);
        }
        List<SelectableGroup> groups = new ArrayList<>();
        for (Map.Entry<String, List<FileItem>> entry : map.entrySet()) {
            SelectableGroup group = new SelectableGroup(entry.getKey(), entry.getValue());
            group.setScanned(true);
            groups.add(group);
        }
        return groups;
    }
}
