/*
 * Cleans several categories at once from a list passed in the arguments. onStartClean observes
 * cleanedSize for the total and itemLiveData for each file, then calls cleanSelected with the
 * list. prepareResult opens the result activity with the last total and posts to finishLiveData.
 * All view model calls go through the one ChatCleanerViewModel shared with the activity, which is
 * assigned only in onStartClean.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lanlevio.cleaner.function.scan3.ChatCleanerViewModel;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;

import java.util.ArrayList;

/**
 * 按多个分类清理
 */
public class MultiCleanResultFragment extends CommonCleanFragment {
    private static final String KEY_CATEGORY_TYPES = "CATEGORY_TYPES";

    private ChatCleanerViewModel viewModel;

    private long cleanedSize;

    @Override
    public void prepareResult() {
        // Unlike CleanResultFragment, this one does not remove itself. It only signals completion
        // through finishLiveData, which has the activity remove it.
        CommonCleanResultActivity.start(getActivity(), cleanedSize,
                viewModel.getNativeAdScene().getAdSceneDesc(), getDialogContent());
        viewModel.finishLiveData.postValue(null);
    }

    @Override
    public void onStartClean() {
        // Read from the arguments set by newInstance; the list is handed to cleanSelected as it
        // is.
        ArrayList<Integer> types = getArguments().getIntegerArrayList(KEY_CATEGORY_TYPES);
        viewModel = new ViewModelProvider(requireActivity()).get(ChatCleanerViewModel.class);
        viewModel.cleanedSize.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                // Kept for prepareResult so that the result screen shows the figure last animated.
                cleanedSize = aLong;
                animateRubbishSize(aLong);
            }
        });
        viewModel.itemLiveData.observe(this, new Observer<FileItem>() {
            @Override
            public void onChanged(FileItem item) {
                updateRubbishInfo(item.getPath(), viewModel.getScannedBytes());
            }
        });
        viewModel.cleanSelected(types);
    }

    @Override
    public AdScene getAdScene() {
        return viewModel.getInteractionAdScene();
    }

    @Override
    public AdScene getFinishAdScene() {
        return viewModel.getNativeAdScene();
    }

    @Override
    public String getDialogContent() {
        // Chooses by clean type here rather than by sort order: 1 selects the first key and any
        // other value the second.
        return viewModel.getCleanType() == 1 ? "key_main_entry_we_chat" :
                "key_main_entry_qq";
    }

    /**
     * Stores the list in the arguments so that it survives re-creation of the fragment.
     */
    public static MultiCleanResultFragment newInstance(ArrayList<Integer> types) {
        MultiCleanResultFragment fragment = new MultiCleanResultFragment();
        Bundle args = new Bundle();
        args.putIntegerArrayList(KEY_CATEGORY_TYPES, types);
        fragment.setArguments(args);
        return fragment;
    }
}
