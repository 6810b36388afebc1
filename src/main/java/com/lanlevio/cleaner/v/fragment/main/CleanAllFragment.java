/*
 * Runs the main-screen clean inside the shared clean-fragment flow. onStartClean reads the scope
 * flag from the arguments, gets the activity-scoped ScanViewModel, starts its category clean and
 * observes progress and the finished categories. prepareResult then opens the result screen with
 * cleanSize and removes this detail page. prepareResult reports whatever cleanSize holds, which is
 * 0 until onStartClean has run.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.feature.rubbish.RubbishAppGroup;
import com.lanlevio.cleaner.feature.rubbish.RubbishCategory;
import com.lanlevio.cleaner.function.scan3.ScanViewModel;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;

import java.util.List;

/**
 * 首页清理页面
 */
public class CleanAllFragment extends CommonCleanFragment {

    private static final String ARGS_CLEAN_ALL = "args_clean_all";
    private ScanViewModel viewModel;
    private long cleanSize;
    /**
     * Stays true only until onStartClean overwrites it from the arguments, where a missing key
     * gives false instead.
     */
    private boolean cleanAll = true;

    @Override
    public void prepareResult() {
        // getActivity is null once the fragment is detached; in that case neither the result
        // screen is started nor the detail fragment removed.
        if (getActivity() != null) {
            CommonCleanResultActivity.start(getActivity(), cleanSize, AdScene.NATIVE_INTERNAL.getAdSceneDesc(), getDialogContent());
            MainDetailNavigator.getInstance().removeDetailFragment();
        }
    }

    /**
     * Stores the scope flag in the arguments bundle so it survives fragment recreation;
     * onStartClean reads it back.
     */
    public static CleanAllFragment newInstance(boolean cleanAll) {
        Bundle args = new Bundle();
        args.putBoolean(ARGS_CLEAN_ALL, cleanAll);
        CleanAllFragment fragment = new CleanAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getDialogContent() {
        return "key_entry_main_clean";
    }

    @Override
    public void onStartClean() {
        cleanAll = getArguments().getBoolean(ARGS_CLEAN_ALL, false);
        // Scoped to the activity, so any other owner using the same activity gets this same
        // ScanViewModel instance and its scan state.
        viewModel = new ViewModelProvider(getActivity()).get(ScanViewModel.class);
        // Each item the view model reports while cleaning updates the progress text with its label
        // and the running cleanedBytes total.
        viewModel.lastItemLiveData.observe(this, new Observer<RubbishAppGroup>() {
            @Override
            public void onChanged(RubbishAppGroup cpuApp) {
                updateRubbishInfo(getString(R.string.main_cleaner_cleaning, cpuApp.getLabel()), viewModel.cleanedBytes);
            }
        });
        // cleanSize first holds the size returned for the chosen scope. Once categories arrive it
        // holds the cleaned byte count, and prepareResult passes that value on.
        cleanSize = viewModel.getTotalSize(cleanAll);
        // Cleaning starts before the categories observer is added; LiveData still hands the latest
        // value to an observer registered later, so a result posted in between is not lost.
        viewModel.cleanCategories(cleanAll);
        viewModel.categoriesLiveData.observe(this, new Observer<List<RubbishCategory>>() {
            @Override
            public void onChanged(List<RubbishCategory> cacheCategories) {
                // For example, if getTotalSize returned 500 and cleanedBytes is 480 when
                // categories arrive, the animation and the later result screen use 480.
                cleanSize = viewModel.cleanedBytes;
                animateRubbishSize(cleanSize);
            }
        });
    }

    @Override
    public AdScene getAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    @Override
    public AdScene getFinishAdScene() {
        return AdScene.NATIVE_INTERNAL;
    }
}
