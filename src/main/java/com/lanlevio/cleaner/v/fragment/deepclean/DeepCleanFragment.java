/*
 * Runs a deep clean of one file category through the activity-scoped FileScanViewModel and shows
 * it with the CommonCleanFragment clean animation. onStartClean reads the category, observes the
 * selected size and each deleted path, then starts cleanCategory. prepareResult later opens the
 * result screen with the recorded size, closes this detail fragment and posts to the view model's
 * completion.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.scan3.FileScanViewModel;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailNavigator;

/**
 * 深度清理
 */
public class DeepCleanFragment extends CommonCleanFragment {

    private static final String ARG_TYPE = "args_type";

    private FileScanViewModel viewModel;
    /**
     * Holds the last value from selectedSize; it stays 0 if nothing was emitted before
     * prepareResult runs.
     */
    private long cleanSize;

    @Override
    public AdScene getAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    @Override
    public AdScene getFinishAdScene() {
        return AdScene.NATIVE_INTERNAL;
    }

    @Override
    public void prepareResult() {
        CommonCleanResultActivity.start(getActivity(), cleanSize, AdScene.NATIVE_INTERNAL.getAdSceneDesc(), getDialogContent());
        MainDetailNavigator.getInstance().removeDetailFragment();
        // postValue queues the null for the main thread rather than setting it at once.
        viewModel.completion.postValue(null);
    }

    @Override
    public String getDialogContent() {
        return "key_main_entry_deep_clean";
    }

    @Override
    public void onStartClean() {
        // Without arguments the category falls back to 0, the same value getInt returns when the
        // key is absent.
        int fileType = 0;
        if (getArguments()!=null){
            fileType = getArguments().getInt(ARG_TYPE);
        }

        // The view model is scoped to the activity, so its scan state is shared with other
        // fragments of that activity.
        viewModel = new ViewModelProvider(requireActivity()).get(FileScanViewModel.class);
        viewModel.selectedSize.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                cleanSize = aLong;
                animateRubbishSize(aLong);
            }
        });
        viewModel.deletedPath.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Each deleted path is shown with the view model's freed total as read at the
                // moment the path arrives.
                updateRubbishInfo(s, viewModel.getFreedSize());
            }
        });
        viewModel.cleanCategory(fileType);
    }

    public static DeepCleanFragment newInstance(int fileType) {
        DeepCleanFragment fragment = new DeepCleanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, fileType);
        fragment.setArguments(bundle);
        return fragment;
    }
}
