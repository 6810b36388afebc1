/*
 * Backs a file-group detail screen. It holds four sort choices, the sub-tab labels for the current
 * category, and the grouping of files by modification date. setConfig stores the sort order and
 * category, and getSubTabs and getSortOrder read them back. Each sort choice is reached by index
 * through getSortValue and getSortLabel.
 */
package com.lanlevio.cleaner.function.scan3;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.feature.chat.CleanKind;
import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lanlevio.cleaner.feature.chat.SelectableGroup;
import com.lanlevio.cleaner.feature.chat.TaggedValue;
import com.lanlevio.cleaner.feature.chat.TypeLabel;
import com.lib.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileGroupViewModel extends AndroidViewModel {
    /**
     * Insertion order is the index order used by getSortValue and getSortLabel. Ids 1 to 4 stand
     * for newest, oldest, largest and smallest.
     */
    private List<CleanKind> sortOptions = new ArrayList<>();
    public MutableLiveData<Boolean> selectAllLiveData = new MutableLiveData<>();
    public MutableLiveData<TaggedValue<Boolean>> resultLiveData = new MutableLiveData<>();

    private int sortOrder;
    private int cleanType;

    public FileGroupViewModel(@NonNull Application application) {
        super(application);
        sortOptions.add(new CleanKind(1, application.getString(R.string.cleaner_detail_group_newest)));
        sortOptions.add(new CleanKind(2, application.getString(R.string.cleaner_detail_group_oldest)));
        sortOptions.add(new CleanKind(3, application.getString(R.string.cleaner_detail_group_max)));
        sortOptions.add(new CleanKind(4, application.getString(R.string.cleaner_detail_group_min)));
    }

    public AdScene getNativeAdScene() {
        return AdScene.NATIVE_INTERNAL;
    }

    /**
     * Category 5 (videos) and 4 (images) get two tabs, chat with id 0 and saved with id 1. Any
     * other category gets one tab with id 0 and an empty label, so there is always at least one
     * tab.
     */
    public List<TypeLabel> getSubTabs() {
        List<TypeLabel> labels = new ArrayList<>();
        if(cleanType == 5) {
            labels.add(new TypeLabel(0, getApplication().getString(R.string.cleaner_video_chat)));
            labels.add(new TypeLabel(1, getApplication().getString(R.string.cleaner_video_save)));
        } else if(cleanType == 4){
            labels.add(new TypeLabel(0, getApplication().getString(R.string.cleaner_image_chat)));
            labels.add(new TypeLabel(1, getApplication().getString(R.string.cleaner_image_save)));
        } else {
            labels.add(new TypeLabel(0, ""));
        }
        return labels;
    }

    public int getCleanType() {
        return cleanType;
    }

    public int getSortOptionCount(){
        return sortOptions.size();
    }

    public AdScene getInteractionAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    public int getSortValue(int index) {
        return sortOptions.get(index).getId();
    }

    /**
     * Both values are only stored. getSubTabs reads cleanType every time it is called, so call
     * this before building the tabs.
     */
    public void setConfig(int sortOrder, int cleanType) {
        this.sortOrder = sortOrder;
        this.cleanType = cleanType;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getSortLabel(int index) {
        return sortOptions.get(index).getName();
    }

    /**
     * Buckets files by their formatted modification date. LinkedHashMap keeps dates in first-seen
     * order, so group order follows the input order. Example: files dated A, B, A give group A
     * with two files, then group B with one. Empty input gives an empty list.
     */
    public List<SelectableGroup> groupByDate(List<FileItem> files) {
        Map<String, List<FileItem>> map = new LinkedHashMap<>();

        for (FileItem fileInfo : files) {
            String date = DateUtils.formatDate(fileInfo.getLastModified());
            List<FileItem> list = map.get(date);
            if (list == null) {
                map.put(date, list = new ArrayList<>());
            }
            list.add(fileInfo);
        }

        List<SelectableGroup> result = new ArrayList<>();

        for (Map.Entry<String, List<FileItem>> item : map.entrySet()) {
            SelectableGroup group = new SelectableGroup(item.getKey(), item.getValue());
            // Every group is marked as already scanned before it is returned.
            group.setScanned(true);
            result.add(group);
        }

        return result;
    }
}
