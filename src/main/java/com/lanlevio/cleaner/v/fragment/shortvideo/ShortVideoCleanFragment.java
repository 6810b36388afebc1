/*
 * Runs the clean step of the short-video flow. It shares the activity-scoped CleanerViewModel,
 * starts cleanSelected, and mirrors progress into the base class's size animation and file info.
 * When prepareResult is called, it reports the last cleaned size to ShortVideoCleanActivity.
 */
package com.lanlevio.cleaner.v.fragment.shortvideo;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.scan3.CleanerViewModel;
import com.lanlevio.cleaner.v.a.ShortVideoCleanActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;

public class ShortVideoCleanFragment extends CommonCleanFragment {
    private long cleanedSize;
    private CleanerViewModel viewModel;

    public static ShortVideoCleanFragment newInstance() {
        Bundle args = new Bundle();
        ShortVideoCleanFragment fragment = new ShortVideoCleanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void prepareResult() {
        ((ShortVideoCleanActivity) getActivity()).showResult(cleanedSize);
    }

    @Override
    public void onStartClean() {
        // Scoping to the activity yields the same instance that ShortVideoListFragment reads. The
        // observers are attached before cleanSelected so its updates reach them.
        viewModel = new ViewModelProvider(getActivity()).get(CleanerViewModel.class);
        viewModel.cleanedSize.observe(this, size -> {
            // The latest size is kept because prepareResult passes it to showResult.
            cleanedSize = size;
            animateRubbishSize(size);
        });
        viewModel.rubbishItem.observe(this, item ->
                updateRubbishInfo(item.path, viewModel.pendingSize));
        viewModel.cleanSelected();
    }

    @Override
    public String getDialogContent() {
        return "key_main_entry_short_video";
    }

    @Override
    public AdScene getAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    @Override
    public AdScene getFinishAdScene() {
        return null;
    }
}
