/*
 * Extends CleanDetailAdapter2 for a screen tied to two activity-scoped view models. A change in
 * enabledLiveData redraws the list, a change in selectedSize calls removeSelected, and check
 * changes are forwarded to checkedLiveData.
 */
package com.lanlevio.cleaner.ui.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lanlevio.cleaner.function.scan3.FileScanViewModel;
import com.lanlevio.cleaner.function.scan3.SortOptionsViewModel;

import java.util.List;

public class SwitchAdapter extends CleanDetailAdapter2 {

    private SortOptionsViewModel largeFileViewModel;
    private FileScanViewModel deepCleanViewModel;

    public SwitchAdapter(FragmentActivity activity, List<FileItem> items) {
        super(activity, items);

        largeFileViewModel = ViewModelProviders.of(activity).get(SortOptionsViewModel.class);
        deepCleanViewModel = ViewModelProviders.of(activity).get(FileScanViewModel.class);
        largeFileViewModel.enabledLiveData.observe(activity, enabled -> {
            notifyDataSetChanged();
        });

        // The emitted size itself is not used; any new value triggers removeSelected.
        deepCleanViewModel.selectedSize.observe(activity, selectedSize -> {
            removeSelected();
        });
    }

    @Override
    public void onCheckChanged(boolean checked) {
        // postValue delivers the value later on the main thread, so this call works from any
        // thread.
        largeFileViewModel.checkedLiveData.postValue(checked);
    }
}
