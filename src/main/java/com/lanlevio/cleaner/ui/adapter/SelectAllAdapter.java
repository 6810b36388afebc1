/*
 * Shows one group of files, identified by groupId, through CleanDetailAdapter2 and links it to two
 * activity-scoped view models. A FileGroupViewModel result for this group rebinds the rows, a
 * ChatCleanerViewModel result for this group calls removeSelected, and check changes go to
 * selectAllLiveData.
 */
package com.lanlevio.cleaner.ui.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lanlevio.cleaner.function.scan3.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.scan3.FileGroupViewModel;

import java.util.List;

public class SelectAllAdapter extends CleanDetailAdapter2 {

    private FileGroupViewModel selectAllViewModel;
    private ChatCleanerViewModel fileViewModel;
    private int groupId;

    public SelectAllAdapter(FragmentActivity activity, int groupId, List<FileItem> list) {
        super(activity, list);
        this.groupId = groupId;
        fileViewModel = ViewModelProviders.of(activity).get(ChatCleanerViewModel.class);
        selectAllViewModel = ViewModelProviders.of(activity).get(FileGroupViewModel.class);
        selectAllViewModel.resultLiveData.observe(activity, result -> {
            // Both view models are shared across the activity, so the tag check limits each
            // adapter to results for its own group.
            if (this.groupId == result.getTag()) {
                notifyDataSetChanged();
            }
        });
        fileViewModel.resultLiveData.observe(activity, result -> {
            if (this.groupId == result.getTag()) {
                removeSelected();
            }
        });
    }

    @Override
    public void onCheckChanged(boolean checked) {
        selectAllViewModel.selectAllLiveData.postValue(checked);
    }
}
