/*
 * Scans app video-cache folders for video files, lists them as selected groups through LiveData,
 * and deletes the chosen ones. startScan fills rubbishGroups; cleanSelected then reads that same
 * list, deletes each selected item's path and drops those items from the groups, so it has nothing
 * to do before a scan has finished. Both paths post a StatEvent carrying the current selected
 * total, and pendingSize is the state that cleanSelected resets and accumulates.
 */
package com.lanlevio.cleaner.function.scan3;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlevio.cleaner.feature.rubbish.RubbishAppGroup;
import com.lanlevio.cleaner.feature.rubbish.RubbishCategory;
import com.lanlevio.cleaner.feature.rubbish.RubbishEntity;
import com.lanlevio.cleaner.feature.rubbish.RubbishGroup;
import com.lanlevio.cleaner.feature.rubbish.RubbishItem;
import com.lanlevio.cleaner.function.event.StatEvent;
import com.lanlevio.cleaner.function.scan2.ScanCallback;
import com.lanlevio.cleaner.function.scan2.VideoCacheScanner;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.FileTypeUtils;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CleanerViewModel extends ViewModel {

    public final MutableLiveData<List<RubbishGroup>> rubbishGroups = new MutableLiveData<>();
    public final MutableLiveData<Long> cleanedSize = new MutableLiveData<>();
    /**
     * Receives each item that cleanSelected tries to delete, through postValue, which unlike
     * setValue may be called off the main thread.
     */
    public final MutableLiveData<RubbishItem> rubbishItem = new MutableLiveData<>();
    /**
     * Bytes freed by the last cleanSelected; reset to zero at its start and grown only by
     * successful deletes.
     */
    public long pendingSize;

    /**
     * Sums getSelectedSize over every group and returns 0 when there is no scan result or the list
     * is empty. Example: groups with 300 and 200 selected bytes give 500.
     */
    private long getSelectedTotal() {
        long total = 0;
        if (rubbishGroups.getValue() != null && rubbishGroups.getValue().size() > 0) {
            for (RubbishGroup group : rubbishGroups.getValue()) {
                total += group.getSelectedSize();
            }
        }
        return total;
    }

    /**
     * Runs VideoCacheScanner, then walks every path it reported to gather video files per app, and
     * publishes the resulting groups.
     */
    public void startScan() {
        Observable.create(new ObservableOnSubscribe<List<RubbishAppGroup>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<RubbishAppGroup>> emitter) throws Exception {
                VideoCacheScanner scanner = new VideoCacheScanner();
                scanner.scan(new ScanCallback.ScanListener() {
                    @Override
                    public void onGroup(RubbishAppGroup group) {

                    }

                    @Override
                    public void onCategory(RubbishCategory category) {
                        // The first category delivered becomes the whole result; completing here
                        // ends the stream, so later callbacks have no effect.
                        emitter.onNext(category.getGroups());
                        emitter.onComplete();
                    }
                });
            }
        }).map(new Function<List<RubbishAppGroup>, List<RubbishGroup>>() {

            @Override
            public List<RubbishGroup> apply(List<RubbishAppGroup> rubbishAppGroups) throws Exception {
                // Builds one RubbishGroup per app group, keeping its label and package name, with
                // items filled by a recursive walk of each entry path.
                List<RubbishGroup> groups = new ArrayList<>();
                for (RubbishAppGroup appGroup : rubbishAppGroups) {
                    RubbishGroup group = new RubbishGroup(appGroup.getLabel(), appGroup.getPackageName());
                    for (RubbishEntity entity : appGroup.getEntries()) {
                        File f = new File(entity.filePath);
                        collectVideoFiles(f, group);
                    }

                    // Marks the group selected; its items were already created selected by
                    // collectVideoFiles.
                    group.setSelected(true);
                    groups.add(group);
                }
                return groups;
            }
        }).compose(new SchedulerTransformer<List<RubbishGroup>>()).subscribe(new Consumer<List<RubbishGroup>>() {
            @Override
            public void accept(List<RubbishGroup> rubbishGroups) throws Exception {
                // The stat event below calls getSelectedTotal, which reads this new value, so the
                // assignment must come first.
                CleanerViewModel.this.rubbishGroups.setValue(rubbishGroups);
                EventBus.getDefault().post(new StatEvent("key_main_entry_short_video", getSelectedTotal(), false));
            }
        });
    }

    /**
     * Deletes on a worker thread, reporting each item through rubbishItem. The selected items then
     * leave the groups list held by rubbishGroups in place, on the main thread where the list is
     * shown, without calling setValue on it; cleanedSize follows.
     */
    public void cleanSelected() {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                // Reset first so a second clean does not add onto the previous total.
                pendingSize = 0;
                if (rubbishGroups.getValue() != null && rubbishGroups.getValue().size() > 0) {
                    for (RubbishGroup group : rubbishGroups.getValue()) {
                        Iterator<RubbishItem> iterator = group.getItems().iterator();
                        while (iterator.hasNext()) {
                            RubbishItem item = iterator.next();
                            if (item.selected) {
                                // Only a successful delete adds the size, while the item is posted
                                // either way. Example: selected items of 10 and 20 bytes where the
                                // second delete fails give pendingSize 10, with both items posted.
                                if (FileUtils.deletePath(item.path)) {
                                    pendingSize += item.size;
                                }
                                rubbishItem.postValue(item);
                            }
                        }
                    }
                }
                emitter.onNext(pendingSize);
                emitter.onComplete();
            }
        }).compose(new SchedulerTransformer<Long>()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // The item leaves the list even when deletion failed.
                if (rubbishGroups.getValue() != null) {
                    for (RubbishGroup group : rubbishGroups.getValue()) {
                        Iterator<RubbishItem> iterator = group.getItems().iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().selected) {
                                // Removal goes through the iterator, since removing from the list
                                // during a for-each over it would throw
                                // ConcurrentModificationException.
                                iterator.remove();
                            }
                        }
                    }
                }
                cleanedSize.setValue(aLong);
                // Posted after removal, so getSelectedTotal counts only selected items still left
                // in the groups.
                EventBus.getDefault().post(new StatEvent("key_main_entry_short_video", getSelectedTotal(), true));
            }
        });
    }

    /**
     * Depth-first walk: directories recurse into their children, and each file that
     * FileTypeUtils.isVideoFile accepts becomes a selected item with its absolute path and length;
     * other files are skipped.
     */
    private void collectVideoFiles(File root, RubbishGroup group) {
        if (root.isDirectory()) {
            File[] list = root.listFiles();
            // unreadable directories return null
            if (list == null) {
                return;
            }
            for (File f : list) {
                collectVideoFiles(f, group);
            }
        } else if (FileTypeUtils.isVideoFile(root.getAbsolutePath())) {
            group.addItem(new RubbishItem(root.getAbsolutePath(), root.length(), true));
        }
    }

}
