/*
 * Holds the state of a chat-app cleaning screen and exposes it through LiveData. setCleanType has
 * to come first: it creates the WeChatCleaner or QqCleaner that every other cleaner call uses.
 * reload scans on an io thread, summing found file sizes into totalSize and building a sorted list
 * of view beans under a shared lock. cleanSelected reports through ChatCleanCallback. cleanGroup
 * reports through ChatRemoveCallback and then posts start, result, done and a fresh total.
 */
package com.lanlevio.cleaner.function.scan3;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.constant.ConstantCodes;
import com.lanlevio.cleaner.feature.chat.ChatCleaner;
import com.lanlevio.cleaner.feature.chat.CleanGroup;
import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lanlevio.cleaner.feature.chat.QqCleaner;
import com.lanlevio.cleaner.feature.chat.TaggedValue;
import com.lanlevio.cleaner.feature.chat.WeChatCleaner;
import com.lanlevio.cleaner.function.scan.CleanListener;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.recycler.ViewBeanAdapter;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatCleanerViewModel extends AndroidViewModel {

    private static final String TAG = "ChatCleanerViewModel";
    public MutableLiveData<Long> totalSize = new MutableLiveData<>();
    public MutableLiveData<Object> refreshLiveData = new MutableLiveData<>();
    public MutableLiveData<Long> cleanedSize = new MutableLiveData<>();
    public MutableLiveData<Object> finishLiveData = new MutableLiveData<>();
    public MutableLiveData<FileItem> itemLiveData = new MutableLiveData<>();
    public MutableLiveData<ArrayList<Integer>> selectedIds = new MutableLiveData<>();

    public MutableLiveData<Integer> cleanTypeLiveData = new MutableLiveData<>();
    public MutableLiveData<Object> doneLiveData = new MutableLiveData<>();
    public MutableLiveData<Object> emptyLiveData = new MutableLiveData<>();
    public MutableLiveData<Object> startLiveData = new MutableLiveData<>();
    public MutableLiveData<TaggedValue<Long>> resultLiveData = new MutableLiveData<>();
    public MutableLiveData<FileItem> dataLiveData = new MutableLiveData<>();
    /**
     * Set from onCategoryScanned: the first two flags mark that categories 2 and 1 were seen.
     * chatGroupAdded makes sure the type-2 header bean is added only once per view model.
     */
    public boolean hasChatFiles;
    public boolean hasSavedFiles;
    public boolean chatGroupAdded;

    private ChatCleaner cleaner;
    /**
     * Guards items and totalBytes. Both the scan callback and addItem change the list under this
     * lock, so an insert never lands in the middle of a sort.
     */
    private Object lock = new Object();
    private long totalBytes = 0;
    private int cleanType;
    /**
     * The live list handed to the adapter by getItems, not a copy. Writers change it under lock.
     */
    public List<ViewBeanAdapter.ViewBean> items = new ArrayList<>();

    public ChatCleanerViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Registers the listener with the cleaner's scan. Per-file callbacks feed the size total, and
     * per-category callbacks rebuild the bean list. onScanFinished does nothing here.
     */
    private void loadItems() {
        cleaner.scan(new CleanListener() {
            @Override
            public void onItemFound(int groupIndex, FileItem item) {
                // Running sum of every file found, posted after each one so the total grows as the
                // scan goes. Categories scan on their own threads, so the sum and its post are
                // made under the lock.
                synchronized (lock) {
                    totalBytes += item.getSize();
                    totalSize.postValue(totalBytes);
                }
            }

            @Override
            public void onCategoryScanned(int category) {
                synchronized (lock){
                    // Categories that pass this check add no bean. Only cases 1 and 2 set a flag,
                    // so any other category passing the check leaves no trace.
                    if(ConstantCodes.isKindOneOrTwo(category)){
                        switch (category){
                            case 1:
                                hasSavedFiles = true;
                                break;
                            case 2:
                                hasChatFiles = true;
                                break;
                        }
                    }else{
                        // Any other category becomes a type-3 row whose bean is the category
                        // number. The first such row is preceded by one type-2 header.
                        if(!chatGroupAdded){
                            chatGroupAdded = true;
                            items.add(ViewBeanAdapter.createBean(2));
                        }
                        items.add(ViewBeanAdapter.createBean(3, category));
                    }
                    // Orders beans by type, except that two type-3 rows compare by category.
                    // Example: a header (2) against a row (3) gives 2-3=-1, so the header comes
                    // first; rows for categories 7 and 4 give 7-4=3, so 4 comes first.
                    Collections.sort(items, (o1, o2) -> {
                        int l,r;
                        if(o1.getType() == 3 && o2.getType() == 3){
                            l = (int) o1.getBean();
                            r = (int) o2.getBean();
                        }else{
                            l = o1.getType();
                            r = o2.getType();
                        }
                        return l - r;
                    });
                    // Posts null as a bare signal for the screen to redraw the list.
                    refreshLiveData.postValue(null);
                }
            }

            @Override
            public void onScanFinished() {
            }
        });
    }

    public List<ViewBeanAdapter.ViewBean> getItems() {
        return items;
    }

    public int getCleanType() {
        return cleanType;
    }

    public AdScene getInteractionAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    public AdScene getNativeAdScene() {
        return AdScene.NATIVE_INTERNAL;
    }


    /**
     * Reset by cleanGroup and grown by ChatCleanCallback.onItemFound as removed items are
     * reported. It is not guarded by lock.
     */
    long scannedBytes = 0;

    public long getScannedBytes() {
        return scannedBytes;
    }

    /**
     * Replaces whatever running sum the scan posted with the cleaner's own current total.
     */
    public void postTotalSize() {
        long total = cleaner.getTotalSize();
        totalSize.postValue(total);
    }

    /**
     * Runs the scan on an io thread. No subscriber handles values or errors; results only arrive
     * through the LiveData fields.
     */
    public void reload() {
        Observable.create(emitter -> {
            loadItems();
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public boolean isSubgroupEmpty(int category, int subgroup) {
        return cleaner.isSubgroupEmpty(category, subgroup);
    }

    public String getTitle() {
        return cleaner.getTitle(getApplication());
    }

    /**
     * Groups 4 (images) and 5 (videos) pick the "save" tip when subgroup is 1 and the "chat" tip
     * otherwise. Groups 3, 6 and 7 each have a single tip, and any other group gets an empty
     * string. Example: group 5, subgroup 1 gives cleaner_tips_video_save with the cleaner's name.
     */
    public String getTipText(int group, int subgroup) {
        String name = cleaner.getName();
        switch (group) {
            case 4:
                return subgroup != 1 ? BaseApplication.getInstance().getString(R.string.cleaner_tips_image_chat, name) :
                        BaseApplication.getInstance().getString(R.string.cleaner_tips_image_save, name);
            case 6:
                return BaseApplication.getInstance().getString(R.string.cleaner_tips_voice, name);
            case 5:
                return subgroup != 1 ? BaseApplication.getInstance().getString(R.string.cleaner_tips_video_chat, name) :
                        BaseApplication.getInstance().getString(R.string.cleaner_tips_video_save, name);
            case 3:
                return BaseApplication.getInstance().getString(R.string.cleaner_tips_file, name);
            case 7:
                return BaseApplication.getInstance().getString(R.string.cleaner_tips_emoji, name);
            default:
                return "";
        }
    }

    /**
     * Type 1 selects the WeChat cleaner and 2 the QQ cleaner. The field is assigned before the
     * check, so a rejected value is still stored when the exception is thrown.
     */
    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
        switch (cleanType) {
            case 1:
                this.cleaner = new WeChatCleaner();
                break;
            case 2:
                this.cleaner = new QqCleaner();
                break;
            default:
                throw new IllegalArgumentException("cleanType (" + cleanType + ") isn't defined");
        }
    }

    /**
     * Takes the same lock as the scan listener, so this insert cannot interleave with a category's
     * add-and-sort.
     */
    public void addItem(int i, ViewBeanAdapter.ViewBean viewBean) {
        synchronized (lock){
            items.add(i, viewBean);
        }
    }

    public List<FileItem> getGroupItems(int item, int pos) {
        return cleaner.getSubgroupItems(item, pos);
    }

    /**
     * Removal runs on an io thread. The outcome is posted by ChatCleanCallback rather than by a
     * subscriber here.
     */
    public void cleanSelected(List<Integer> selects) {
        Observable
                .create(emitter -> cleaner.removeGroups(selects, new ChatCleanCallback(ChatCleanerViewModel.this, emitter)))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public long getGroupSize(int group) {
        return cleaner.getGroupSize(group);
    }

    /**
     * scannedBytes is zeroed first so ChatRemoveCallback's reports count only this removal. When
     * the size arrives, start, the result tagged with pos, and done are posted in that order, then
     * the total is refreshed.
     */
    public void cleanGroup(int item, int pos) {
        scannedBytes = 0;
        Observable
                .<Long>create(emitter -> cleaner.removeSelected(item, pos, new ChatRemoveCallback(this, emitter)))
                .compose(new SchedulerTransformer<>())
                .subscribe(size -> {
                    startLiveData.postValue(null);
                    resultLiveData.postValue(new TaggedValue<>(pos, size));
                    doneLiveData.postValue(null);
                    postTotalSize();
                });
    }

    /**
     * Passes straight to the cleaner's countSelected. Despite the method name, no files are
     * removed here.
     */
    public void cleanGroupWith(int item, int pos, CleanGroup.CountCallback countCallback) {
        cleaner.countSelected(item, pos, countCallback);
    }

    public void cleanGroupMode(int item, int pos, boolean select) {
        cleaner.selectSubgroup(item, pos, select);
    }
}
