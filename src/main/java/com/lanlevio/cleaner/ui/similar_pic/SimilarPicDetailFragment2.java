/*
 * Runs the deletion of the selected similar pictures inside the shared clean-screen flow. When
 * cleaning starts it registers observers on the activity-scoped view model: the cleaned-size
 * stream drives the size animation and is stored, and each deleted path updates the progress text.
 * It then calls deleteSelected, after the observers are in place so that updates emitted during
 * deletion are received. prepareResult later hands the last stored size to the host activity.
 */
package com.lanlevio.cleaner.ui.similar_pic;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;

public class SimilarPicDetailFragment2 extends CommonCleanFragment {
    private SimilarPicViewModel viewModel;
    /**
     * Latest value from cleanedSizeLive; stays 0 if no update has arrived before prepareResult.
     */
    private long selectedSize;

    public static SimilarPicDetailFragment2 newInstance() {
        Bundle args = new Bundle();
        SimilarPicDetailFragment2 fragment = new SimilarPicDetailFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Casts the host, so this throws ClassCastException if the fragment is attached to any
     * activity other than SimilarPicCleActivity.
     */
    @Override
    public void prepareResult() {
        ((SimilarPicCleActivity) getActivity()).showCleanResult(selectedSize);
    }

    @Override
    public void onStartClean() {
        viewModel = new ViewModelProvider(getActivity()).get(SimilarPicViewModel.class);
        viewModel.cleanedSizeLive.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long size) {
                selectedSize = size;
                animateRubbishSize(size);
            }
        });
        viewModel.deletedPath.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                updateRubbishInfo(s, viewModel.getCleanedSize());
            }
        });
        viewModel.deleteSelected();
    }

    @Override
    public AdScene getAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    @Override
    public AdScene getFinishAdScene() {
        return AdScene.NATIVE_INTERNAL;
    }

    /**
     * Returns a fixed key string rather than display text.
     */
    @Override
    public String getDialogContent() {
        return "ENTRY_MAIN_SIMILAR_PIC";
    }
}
