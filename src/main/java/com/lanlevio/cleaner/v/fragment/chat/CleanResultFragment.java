/*
 * Runs the clean of one sub type and hands off to the result screen. onStartClean gets the two
 * activity-scoped view models, observes the running cleaned total and each file being removed,
 * then starts cleanGroup with the entry view model's clean type. prepareResult opens
 * CommonCleanResultActivity with the last total, removes this fragment and posts to emptyLiveData.
 * The view model fields are set only in onStartClean, so prepareResult and the ad and dialog
 * getters depend on it having run first.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lanlevio.cleaner.function.scan3.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.scan3.FileGroupViewModel;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;

/**
 * 单个子类型清理页面
 */
public class CleanResultFragment extends CommonCleanFragment {
    private static final String KEY_SUB_TYPE = "SUB_TYPE";

    /**
     * Last total from resultLiveData; it stays 0 if no result arrives before prepareResult.
     */
    private long cleanedSize;

    private ChatCleanerViewModel viewModel;

    private FileGroupViewModel entryViewModel;

    public static CleanResultFragment newInstance(int subType) {
        CleanResultFragment fragment = new CleanResultFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putInt(KEY_SUB_TYPE, subType);
        return fragment;
    }

    @Override
    public void prepareResult() {
        CommonCleanResultActivity.start(getActivity(), cleanedSize,
                entryViewModel.getNativeAdScene().getAdSceneDesc(), getDialogContent());
        // requireActivity throws when the fragment is detached, so removal is skipped then; the
        // result activity has already been started either way.
        if (isAdded()) {
            requireActivity().getSupportFragmentManager().beginTransaction()
                    .remove(this).commitAllowingStateLoss();
        }
        viewModel.emptyLiveData.postValue(null);
    }

    @Override
    public void onStartClean() {
        final int type = getArguments().getInt(KEY_SUB_TYPE);
        viewModel = new ViewModelProvider(requireActivity()).get(ChatCleanerViewModel.class);
        entryViewModel = new ViewModelProvider(requireActivity()).get(FileGroupViewModel.class);

        viewModel.resultLiveData.observe(this, result -> {
            // Stored so that prepareResult passes on the same figure that was animated.
            cleanedSize = result.getValue();
            animateRubbishSize(cleanedSize);
        });
        viewModel.dataLiveData.observe(this, new Observer<FileItem>() {
            @Override
            public void onChanged(FileItem item) {
                // Shows each path together with the view model's running byte total.
                updateRubbishInfo(item.getPath(), viewModel.getScannedBytes());
            }
        });
        viewModel.cleanGroup(entryViewModel.getCleanType(), type);
    }

    @Override
    public AdScene getAdScene() {
        return entryViewModel.getInteractionAdScene();
    }

    @Override
    public AdScene getFinishAdScene() {
        return entryViewModel.getNativeAdScene();
    }

    @Override
    public String getDialogContent() {
        // Sort order 1 selects the first key; every other value, not just 2, selects the second.
        return entryViewModel.getSortOrder() == 1 ? "key_main_entry_we_chat" :
                "key_main_entry_qq";
    }
}
