/*
 * Shows the scanned junk categories from the activity-scoped ScanViewModel in a grouped list and
 * offers a clean button that opens CleanAllFragment. The adapter and spacing decoration are built
 * once, on the first categories update, and later updates only call notifyDataSetChanged. Events
 * are reported when the screen shows and when clean is tapped. Extra function-guide reports go out
 * when the fragment was created with the guide flag.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.rubbish.RubbishCategory;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lanlevio.cleaner.function.scan3.ScanViewModel;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.ui.adapter.AppRubbishAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lanlevio.cleaner.v.widget.GroupSpacingDecoration;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.ButterKnifeFragment;

import java.util.List;

public class AppRubbishDetailFragment extends ButterKnifeFragment {
    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;
    @BindView(R.id.tool_bar)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.tv_clean)
    TextView mTvClean;

    private static final String FROM_FUNC_GUIDE_KEY = "args_from_func_guide";

    ScanViewModel viewModel;


    private AppRubbishAdapter adapter;

    /**
     * Read from the arguments in initViews; it stays false when the fragment is created without
     * arguments, as with new AppRubbishDetailFragment().
     */
    private boolean fromFuncGuide = false;

    @OnClick(R.id.tv_clean)
    public void onClean() {
        UmengEventBuilder.create("click_rubbish_clean_btn").report();
        // Passes false to CleanAllFragment.newInstance, while the main screen's one-key button
        // passes true.
        MainDetailNavigator.getInstance().showDetailFragment(CleanAllFragment.newInstance(false), false);
        // True only when newInstance(true) was used, because initViews loads the flag from the
        // arguments.
        if (fromFuncGuide) {
            FunctionGuideHelper.reportClickDetail("key_entry_main_clean");
        }
    }

    public static AppRubbishDetailFragment newInstance(boolean fromFuncGuide) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(FROM_FUNC_GUIDE_KEY, fromFuncGuide);
        AppRubbishDetailFragment fragment = new AppRubbishDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_rubbish_detail;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        StatusBarUtil.for__8(getActivity(), 0, mCommonHeaderView);
        viewModel =
                ViewModelProviders.of(getActivity()).get(ScanViewModel.class);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, notifyDataSetChanged redraws the rows without change animations.
        mRecyclerView.setItemAnimator(null);
        // The observer's owner is this fragment, so it can fire after this fragment's views are
        // unbound. The mRecyclerView null check covers that case and leaves adapter unset.
        viewModel.categoriesLiveData.observe(this, new Observer<List<RubbishCategory>>() {
            @Override
            public void onChanged(List<RubbishCategory> rubbishCategories) {
                if (adapter == null) {
                    if (mRecyclerView != null) {
                        // The decoration gets only the first list, and it is added once because
                        // this branch runs only while adapter is null.
                        mRecyclerView.addItemDecoration(new GroupSpacingDecoration(rubbishCategories));
                        adapter = new AppRubbishAdapter(getContext(), rubbishCategories);
                        mRecyclerView.setAdapter(adapter);
                    }
                } else {
                    // The list passed with a later update is not handed to the adapter; only a
                    // full refresh is requested.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                MainDetailNavigator.getInstance().removeDetailFragment();
            }
        });
        UmengEventBuilder.create("show_rubbish_clean_detail").report();

        // Read after the header listener and the show report, so that report goes out whether or
        // not the flag is set.
        if (getArguments() != null) {
            fromFuncGuide = getArguments().getBoolean(FROM_FUNC_GUIDE_KEY, false);
        }
        if (fromFuncGuide) {
            FunctionGuideHelper.reportShowDetail("key_entry_main_clean");
        }
    }
}
