/*
 * Runs four junk scanners (temp files, app cache, APK files, residue) at once on a thread pool and
 * collects their categories. A latch lets one more task wait for all four before publishing the
 * non-empty categories. While scanning, each found group is posted and its size is added to a
 * running total, which is posted as formatted text. refresh and refreshCategory rescan one
 * category and swap it into the list. cleanCategories deletes the entries of groups on a
 * background stream, shrinking the total as it goes.
 */
package com.lanlevio.cleaner.function.scan3;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlevio.cleaner.db.RubbishRepository;
import com.lanlevio.cleaner.feature.rubbish.RubbishAppGroup;
import com.lanlevio.cleaner.feature.rubbish.RubbishCategory;
import com.lanlevio.cleaner.feature.rubbish.RubbishEntity;
import com.lanlevio.cleaner.function.scan2.ApkFileScanner;
import com.lanlevio.cleaner.function.scan2.AppCacheScanner;
import com.lanlevio.cleaner.function.scan2.ResidueScanner;
import com.lanlevio.cleaner.function.scan2.ScanCallback;
import com.lanlevio.cleaner.function.scan2.TempFileScanner;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScanViewModel extends ViewModel {

    /**
     * Matches the four scanners started by scanAll. Each one counts down once, from its onCategory
     * callback.
     */
    private static final int LATCH_COUNT = 4;
    /**
     * Five threads let the four scans and the waiting task all run at the same time, so the waiter
     * never holds up a scan.
     */
    private Executor executor = Executors.newFixedThreadPool(5);
    public final MutableLiveData<List<RubbishCategory>> categoriesLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> sizeTextLiveData = new MutableLiveData<>();
    public final MutableLiveData scanDoneLiveData = new MutableLiveData<>();
    public final MutableLiveData<RubbishAppGroup> lastItemLiveData = new MutableLiveData<>();
    private List<RubbishCategory> categories = new ArrayList<>();
    private RubbishCategory firstCategory, secondCategory, thirdCategory, fourthCategory;
    /**
     * Running byte total shared by the scan, refresh and clean threads. addScanned changes it
     * under the object lock, while updateTotal and scanAll overwrite it directly.
     */
    private volatile long totalScanned;

    /**
     * Rebuilds the total from the category list, replacing the running sum, then posts it.
     */
    private void updateTotal() {
        long total = 0;
        for (RubbishCategory category : categories) {
            total += category.getTotalSize();
        }
        totalScanned = total;
        postTotal();
    }

    private void postTotal() {
        sizeTextLiveData.postValue(FileUtils.formatFileSize(totalScanned));
    }

    private synchronized void addScanned(long size) {
        totalScanned += size;
    }

    /**
     * The list and total are reset before the scans start. The waiting task adds only categories
     * with a non-zero size, in the order temp, cache, residue, APK.
     */
    public void scanAll() {
        categories.clear();
        totalScanned = 0;
        final CountDownLatch latch = new CountDownLatch(LATCH_COUNT);
        scanFirst(latch);
        scanSecond(latch);
        scanThird(latch);
        scanFourth(latch);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (firstCategory.getTotalSize() > 0) {
                    categories.add(firstCategory);
                }
                if (secondCategory.getTotalSize() > 0) {
                    categories.add(secondCategory);
                }
                if (fourthCategory.getTotalSize() > 0) {
                    categories.add(fourthCategory);
                }
                if (thirdCategory.getTotalSize() > 0) {
                    categories.add(thirdCategory);
                }
                categoriesLiveData.postValue(categories);
            }
        });
    }

    public void refreshCategory() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new ResidueScanner().scan(new ScanCallback.ScanListener() {

                    @Override
                    public void onGroup(RubbishAppGroup group) {

                    }

                    @Override
                    public void onCategory(RubbishCategory category) {
                        category.setChecked(true);
                        fourthCategory = category;
                        int pos = -1;
                        for (int i = 0; i < categories.size(); i++) {
                            // Matches on a type suffix. A category missing from the list (for
                            // example one dropped as empty) is not added back, but the total is
                            // still recomputed.
                            if (categories.get(i).getType().endsWith(category.getType())) {
                                pos = i;
                                break;
                            }
                        }
                        if (pos >= 0) {
                            categories.set(pos, category);

                        }
                        updateTotal();
                    }
                });
            }
        });
    }

    /**
     * Each cache group found is posted as the latest item and its size is added to the running
     * total, so the shown size grows during the scan.
     */
    private void scanSecond(final CountDownLatch latch) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new AppCacheScanner().scan(new ScanCallback.ScanListener() {
                    @Override
                    public void onGroup(RubbishAppGroup group) {
                        lastItemLiveData.postValue(group);
                        addScanned(group.getTotalSize());
                        postTotal();
                    }

                    @Override
                    public void onCategory(RubbishCategory category) {
                        category.setChecked(true);
                        secondCategory = category;
                        latch.countDown();
                    }
                });
            }
        });
    }


    private void scanThird(final CountDownLatch latch) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new ApkFileScanner().scan(new ScanCallback.ScanListener() {
                    @Override
                    public void onGroup(RubbishAppGroup group) {
                        lastItemLiveData.postValue(group);
                        addScanned(group.getTotalSize());
                        // Only APK groups are marked selected as they are found. Groups from the
                        // other scanners keep whatever selection their scanner gave them.
                        group.setSelected(true);
                        postTotal();
                    }

                    @Override
                    public void onCategory(RubbishCategory category) {
                        // Clearing first leaves the repository holding only this scan's APK
                        // entries. Copies are saved rather than the live entries, and
                        // FileSizeViewModel later reads these entries by type.
                        RubbishRepository.clearRubbish();
                        List<RubbishEntity> rubbishEntities = new ArrayList<>();
                        for (RubbishEntity rubbishEntity : category.getAllEntries()) {
                            rubbishEntities.add(rubbishEntity.copy());
                        }
                        RubbishRepository.saveEncrypted(rubbishEntities);
                        category.setChecked(true);
                        thirdCategory = category;
                        latch.countDown();
                    }
                });
            }
        });
    }

    /**
     * Same swap-in as refreshCategory but for APK files. Unlike scanThird, it does not rewrite the
     * repository.
     */
    public void refresh() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new ApkFileScanner().scan(new ScanCallback.ScanListener() {
                    @Override
                    public void onGroup(RubbishAppGroup group) {

                    }

                    @Override
                    public void onCategory(RubbishCategory category) {
                        category.setChecked(true);
                        thirdCategory = category;
                        int pos = -1;
                        for (int i = 0; i < categories.size(); i++) {
                            if (categories.get(i).getType().endsWith(category.getType())) {
                                pos = i;
                                break;
                            }
                        }
                        if (pos >= 0) {
                            categories.set(pos, category);

                        }
                        updateTotal();
                    }
                });
            }
        });
    }

    private void scanFourth(final CountDownLatch latch) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new ResidueScanner().scan(new ScanCallback.ScanListener() {
                    @Override
                    public void onGroup(RubbishAppGroup group) {
                        lastItemLiveData.postValue(group);
                        addScanned(group.getTotalSize());
                        postTotal();
                    }

                    @Override
                    public void onCategory(RubbishCategory category) {
                        category.setChecked(true);
                        fourthCategory = category;
                        latch.countDown();
                    }
                });
            }
        });
    }

    /**
     * Shuts down the pool so no new scan or refresh tasks are accepted once the view model is
     * cleared.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        ((ExecutorService) executor).shutdown();
    }

    public long getTotalScanned() {
        return totalScanned;
    }

    /**
     * Passing true sums the full size of every category; false sums only what each category
     * reports as selected.
     */
    public long getTotalSize(boolean total) {
        long totalSize = 0;
        for (RubbishCategory category : categories) {
            if (total) {
                totalSize += category.getTotalSize();
            } else {
                totalSize += category.getSelectedSize();
            }
        }

        return totalSize;
    }


    private void scanFirst(final CountDownLatch latch) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new TempFileScanner().scan(new ScanCallback.ScanListener() {
                    @Override
                    public void onGroup(RubbishAppGroup group) {
                        lastItemLiveData.postValue(group);
                        addScanned(group.getTotalSize());
                        postTotal();
                    }

                    @Override
                    public void onCategory(RubbishCategory category) {
                        category.setChecked(true);
                        firstCategory = category;
                        latch.countDown();
                    }
                });
            }
        });
    }

    /**
     * Reset at the start of each clean and grown only by entries whose delete succeeded.
     */
    public long cleanedBytes = 0;

    /**
     * Set when a clean starts and cleared only in the subscriber, so a second call while a clean
     * is running returns at once.
     */
    private volatile boolean cleaning = false;

    /**
     * Groups that are not selected are skipped unless includeUnselected is true.
     */
    public void cleanCategories(final boolean includeUnselected) {
        if (cleaning) {
            return;
        }
        cleanedBytes = 0;
        cleaning = true;
        Observable
                .create(new ObservableOnSubscribe<List<RubbishCategory>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<RubbishCategory>> emitter) throws Exception {
                        boolean postAPK = false;
                        boolean postResidue = false;

                        for (RubbishCategory category : categories) {
                            for (Iterator<RubbishAppGroup> iterator = category.getGroups().iterator(); iterator.hasNext(); ) {
                                RubbishAppGroup group = iterator.next();

                                if (!group.isSelected()) {
                                    if (!includeUnselected) {
                                        continue;
                                    }
                                }

                                for (RubbishEntity entry : group.getEntries()) {
                                    boolean success = FileUtils.deletePath(entry.filePath);
                                    if (success) {
                                        // The title of each entry that was deleted records whether
                                        // any APK or residue entry went, so one sticky event per
                                        // kind is posted after the loop.
                                        cleanedBytes += entry.size;
                                        String title = entry.title;
                                        if ("TYPE_APK".equals(title)) {
                                            postAPK = true;
                                        } else if ("TYPE_RESIDUE".equals(title)) {
                                            postResidue = true;
                                        }
                                    }
                                }

                                // The group leaves its category even if some of its deletes
                                // failed. The running total then drops by the group's full size,
                                // not by the bytes actually freed.
                                iterator.remove();

                                addScanned(-group.getTotalSize());

                                postTotal();

                                lastItemLiveData.postValue(group);
                            }
                        }

                        if (postAPK) {
                            // Sticky posts are kept by the event bus for subscribers that register
                            // later.
                            EventBusHelper.postSticky(new TaggedValue<>(256));
                        }

                        if (postResidue) {
                            EventBusHelper.postSticky(new TaggedValue<>(257));
                        }

                        emitter.onNext(categories);
                        emitter.onComplete();
                    }
                })
                .compose(new SchedulerTransformer<>())
                .subscribe(new Consumer<List<RubbishCategory>>() {
                    @Override
                    public void accept(List<RubbishCategory> rubbishCategories) throws Exception {
                        // Emits the same list the loops modified, with the cleaned groups removed.
                        categoriesLiveData.setValue(rubbishCategories);
                        cleaning = false;
                    }
                });
    }
}
