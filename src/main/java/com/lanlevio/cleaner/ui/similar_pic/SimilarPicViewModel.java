/*
 * Scans the device's image collection for near-duplicate pictures, groups them, and lets the user
 * select and delete copies, publishing results through LiveData fields. startScan runs scanImages
 * through an Rx pipeline, which decodes each image at reduced size, hashes it with ImageHash,
 * sorts by hash and chains adjacent similar items into groups. The list in groups is shared
 * mutable state: selectDuplicates sets selection flags on its items, reportSelection reads them,
 * and deleteSelected removes selected items in place. redundantSize feeds a sticky StatEvent after
 * each scan and deletion.
 */
package com.lanlevio.cleaner.ui.similar_pic;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlevio.cleaner.function.event.StatEvent;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SimilarPicViewModel extends ViewModel {
    private static final String TAG = "SimilarPicViewModel";
    /**
     * Count of images decoded so far and the path of the latest one.
     */
    public static class ScanProgress {
        public int processed;
        public String path;
        public ScanProgress(int processed, String path) {
            this.processed = processed;
            this.path = path;
        }
    }

    /**
     * deleteSelected edits the lists inside this value in place instead of posting a new list.
     */
    public final MutableLiveData<List<SimilarPicGroup>> groups = new MutableLiveData<>();
    public final MutableLiveData<Long> cleanedSizeLive = new MutableLiveData<>();
    public final MutableLiveData<ScanProgress> progress = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<Boolean> allSelected = new MutableLiveData<>();
    public final MutableLiveData<Object> scanState = new MutableLiveData<>();
    public final MutableLiveData<String> deletedPath = new MutableLiveData<>();

    /**
     * Set by cancel() and read by the scan loop before each cursor row, so a scan stops between
     * images; volatile so a write from another thread is seen.
     */
    public volatile boolean cancelled;
    public boolean scanning;

    public long totalSize;
    /**
     * Row count of the image query, set when scanImages starts.
     */
    public int totalCount;
    private long cleanedSize = 0;

    /** 解码时目标尺寸的上限（像素）。 */
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 1280;

    private List<SimilarPicGroup> scanImages() {
        Log.d(TAG, "扫描图片开始");
        List<SimilarPicGroup> result = new ArrayList<>();
        List<SimilarPicItem> list = new ArrayList<SimilarPicItem>();
        Uri imgUri = MediaStore.Images.Media.getContentUri("external");
        ContentResolver cr = BaseApplication.getInstance().getContentResolver();
        Cursor cursor = cr.query(imgUri, null, null, null, null);
        if (cursor == null) {
            Log.e(TAG, "fail to query uri:" + imgUri);
            return result;
        }
        totalCount = cursor.getCount();
        int w = DisplayUtils.screenWidth;
        int h = DisplayUtils.screenHeight;
        int count = 0;
        // A failure while decoding or hashing one image is printed and skipped without advancing
        // count.
        while (cursor.moveToNext() && !cancelled) {
            // _data is the file path used for decoding and later deletion; the content URI is the
            // query URI plus the row id.
            String path = cursor.getString(cursor.getColumnIndex("_data"));
            long size = cursor.getLong(cursor.getColumnIndex("_size"));
            int pictureId = cursor.getInt(cursor.getColumnIndex("_id"));
            try {
                Bitmap bitmap = decodeSampledBitmap(path, w, h);
                if (bitmap != null) {
                    SimilarPicItem item = ImageHash.createImageItem(bitmap, path, size, imgUri.toString() + "/" + pictureId);
                    list.add(item);
                }
                // createImageItem has already recycled a decoded bitmap, so the isRecycled check
                // prevents a second recycle.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    System.gc();
                }
                count++;
                progress.postValue(new ScanProgress(count, path));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        cursor.close();
        Log.d(TAG, "扫描图片结束");
        // Sorting by hash string puts equal and lexically close hashes side by side; only
        // neighbours are compared below.
        Collections.sort(list, new Comparator<SimilarPicItem>() {
            @Override
            public int compare(SimilarPicItem o1, SimilarPicItem o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        List<SimilarPicItem> curGroup = new ArrayList<>();
        // j trails i by one, so each adjacent pair is checked once. If A matches B and B matches C
        // but C does not match D, then A, B and C form one group and a fresh one starts.
        for (int i = 1, j = 0; i < list.size(); i++, j++) {
            SimilarPicItem cur = list.get(j);
            SimilarPicItem next = list.get(i);
            if (isSimilar(cur, next)) {
                // Stops the item shared by two overlapping pairs from being added twice.
                if (!curGroup.contains(cur)) {
                    curGroup.add(cur);
                }
                if (!curGroup.contains(next)) {
                    curGroup.add(next);
                }
            } else {
                if (curGroup.size() > 1) {
                    result.add(new SimilarPicGroup(curGroup));
                }
                curGroup = new ArrayList<>();
            }
        }
        // Closes the last run, which has no following dissimilar pair to close it.
        if (curGroup.size() > 1) {
            result.add(new SimilarPicGroup(curGroup));
        }
        Log.d(TAG, "分类相似图片结束");
        return result;
    }

    /** Redundant size = total size minus size of the first kept item in each group. */
    private long redundantSize() {
        // Example: groups sized 10, 20, 30 and 5, 5 give 20+30+5 = 55; the first item is the one
        // selectDuplicates leaves unselected.
        long size = 0;
        List<SimilarPicGroup> list = groups.getValue();
        if (list == null || list.isEmpty()) {
            return size;
        }
        for (SimilarPicGroup group : list) {
            List<SimilarPicItem> items = group.getItems();
            for (int i = 0; i < items.size(); i++) {
                SimilarPicItem item = items.get(i);
                if (i != 0) {
                    size += item.getSize();
                }
            }
        }
        return size;
    }

    @SuppressLint("CheckResult")
    public void deleteSelected() {
        // Deletes each selected item's file, removes it from its group and posts its path to
        // deletedPath; groups left with zero or one item are dropped, since they no longer hold
        // duplicates.
        Observable.create(new ObservableOnSubscribe<Long>() {
                    @Override
                    public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                        // Reset per run, so the emitted value and getCleanedSize cover only this
                        // deletion pass.
                        cleanedSize = 0;
                        List<SimilarPicGroup> list = groups.getValue();
                        if (list == null || list.isEmpty()) {
                            emitter.onNext(0L);
                            emitter.onComplete();
                            return;
                        }

                        Iterator groupIterator = list.iterator();
                        while (groupIterator.hasNext()) {
                            SimilarPicGroup group = (SimilarPicGroup) groupIterator.next();
                            List<SimilarPicItem> gainItems = group.getItems();
                            Iterator gainIterator = gainItems.iterator();
                            while (gainIterator.hasNext()) {
                                SimilarPicItem item = (SimilarPicItem) gainIterator.next();
                                if (item.isSelected()) {
                                    String path = item.getPath();
                                    FileUtils.deleteFileByPath(path);
                                    item.setDeleted(true);
                                    // Removing through the iterator lets the list shrink while it
                                    // is walked.
                                    gainIterator.remove();
                                    deletedPath.postValue(path);
                                    cleanedSize += item.getSize();
                                }
                            }
                            if (gainItems.isEmpty() || gainItems.size() == 1) {
                                groupIterator.remove();
                            }
                        }
                        emitter.onNext(cleanedSize);
                        emitter.onComplete();
                    }
                }).compose(new SchedulerTransformer<>())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long size) throws Exception {
                        // redundantSize is recomputed from the trimmed groups; the event's flag is
                        // true here and false after a scan.
                        cleanedSizeLive.setValue(size);
                        EventBus.getDefault().postSticky(new StatEvent(
                            "ENTRY_MAIN_SIMILAR_PIC", redundantSize(), true));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Errors are ignored
                    }
                });
    }

    public void cancel() {
        cancelled = true;
    }

    @SuppressLint("CheckResult")
    public void startScan() {
        // Clears any earlier cancellation; scanning stays true until the result or the error
        // arrives.
        cancelled = false;
        scanning = true;
        Observable.<List<SimilarPicGroup>>create(emitter -> {
                    List<SimilarPicGroup> groups = scanImages();
                    emitter.onNext(groups);
                    emitter.onComplete();
                })
                .compose(new SchedulerTransformer<>())
                .subscribe(list -> {
                    groups.setValue(list);
                    scanning = false;
                    EventBus.getDefault().postSticky(new StatEvent(
                        "ENTRY_MAIN_SIMILAR_PIC", redundantSize(), false));
                }, e ->  {
                    // Observers still receive a value, an empty list, when the scan fails.
                    Log.e(TAG, "scan failed", e);
                    scanning = false;
                    groups.setValue(new ArrayList<>());
                });
    }

    public long getCleanedSize() {
        return cleanedSize;
    }

    /**
     * Matches when the hashes differ in at most 5 of 16 hex digits and the mean grays are within
     * about 10%. Example: means 100 and 95 give 1.05 and pass; 100 and 89 give 1.12 and fail.
     */
    private boolean isSimilar(SimilarPicItem a, SimilarPicItem b) {
        int diff = ImageHash.hammingDistance(a.getName(), b.getName());
        double type = (double) a.getType() / (double) b.getType();
        return (diff <= 5) && (type < 1.1 && type > 0.9);
    }

    /**
     * 按 reqW x reqH 目标尺寸（不超过 MAX_WIDTH/MAX_HEIGHT）降采样解码图片，
     * 无法读取尺寸或目标尺寸无效时返回 null。
     */
    private Bitmap decodeSampledBitmap(String path, int reqW, int reqH) {
        // 先把目标尺寸限制在 MAX_WIDTH/MAX_HEIGHT 以内，再推算采样率。
        reqW = Math.min(reqW, MAX_WIDTH);
        reqH = Math.min(reqH, MAX_HEIGHT);
        if (reqW <= 0 || reqH <= 0) return null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only dimensions without allocating pixels; -1 means the file could
        // not be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int imgH = options.outHeight;
        int imgW = options.outWidth;
        if (imgH == -1 || imgW == -1) {
            return null;
        }
        // Rounds each image-to-target ratio to nearest, takes the larger and adds 1. Example: a
        // 3000x4000 image against 1024x1280 gives round(2.93)=3 and round(3.125)=3, so
        // inSampleSize is 4.
        options.inSampleSize = Math.max(Math.max((int)(imgH / (float) reqH + 0.5f),
                                                 (int)(imgW / (float) reqW + 0.5f)) + 1, 1);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Reports the count and total size of selected items. The last argument is true only when no
     * group's first item is selected and every other item is. With no groups it returns without
     * calling back.
     */
    public void reportSelection(SelectionCallback callback) {
        List<SimilarPicGroup> allGroups = groups.getValue();
        if (allGroups == null || allGroups.isEmpty()) {
            return;
        }
        int childSize = 0;
        long selectedSize = 0;
        boolean firstUnselected = true;
        boolean allChecked = true;
        for (SimilarPicGroup group : allGroups) {
            List<SimilarPicItem> list = group.getItems();
            for (int i = 0; i < list.size(); i++) {
                SimilarPicItem item = list.get(i);
                if (i == 0) {
                    if (item.isSelected()) {
                        childSize++;
                        selectedSize += item.getSize();
                        firstUnselected = false;
                    }
                } else {
                    if (item.isSelected()) {
                        childSize++;
                        selectedSize += item.getSize();
                    } else {
                        allChecked = false;
                    }
                }
            }
        }
        if (callback != null) {
            callback.onSelectionChanged(childSize, selectedSize, firstUnselected && allChecked);
        }
    }

    /**
     * Every group's first item is always cleared so one copy per group is kept; all other items
     * and the group's checked flag follow select.
     */
    public void selectDuplicates(boolean select) {
        List<SimilarPicGroup> allGroups = groups.getValue();
        if (allGroups == null || allGroups.isEmpty()) {
            return;
        }
        for (SimilarPicGroup group : allGroups) {
            group.setChecked(select);
            List<SimilarPicItem> items = group.getItems();
            for (int i = 0; i < items.size(); i++) {
                SimilarPicItem item = items.get(i);
                if (i == 0) {
                    item.setSelected(false);
                } else {
                    item.setSelected(select);
                }
            }
        }
    }

    public interface SelectionCallback {
        void onSelectionChanged(int children, long size, boolean allSelected);
    }
}
