/*
 * Lists found short videos in a three-column grouped grid fed by the activity-scoped
 * CleanerViewModel. It keeps the delete label and the select-all box in step with the adapter,
 * which reports changes through onSummaryChanged and onPlay. A tap on delete with something
 * selected hands off to ShortVideoCleanActivity.showFragment. The adapter exists only after a
 * group list with a non-zero total arrives, so each action checks it for null.
 */
package com.lanlevio.cleaner.v.fragment.shortvideo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.rubbish.RubbishGroup;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lanlevio.cleaner.function.scan3.CleanerViewModel;
import com.lanlevio.cleaner.function.splash.SplashFrom;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.v.a.ShortVideoCleanActivity;
import com.lanlevio.cleaner.ui.adapter.ShortVideoAdapter;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.ButterKnifeFragment;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.List;

public class ShortVideoListFragment extends ButterKnifeFragment implements ShortVideoAdapter.OnVideoActionListener {

    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;

    @BindView(R.id.checkbox)
    CheckBox mCBAllCheck;

    @BindView(R.id.tv_clean)
    TextView mTvClean;

    private ShortVideoAdapter adapter;

    public static ShortVideoListFragment newInstance() {
        return new ShortVideoListFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_short_video_list;
    }

    @OnClick(R.id.tv_clean)
    public void onClean() {
        // With no adapter the tap does nothing. With an adapter but nothing selected, a toast is
        // shown instead.
        if (adapter != null) {
            if (adapter.hasSize()) {
                UmengEventBuilder.create("click_video_clean_btn").report();
                StatisticTracker.trackElementClick(AppSaPage.SHORT_VIDEO_CLEAN_DETAIL, "点击删除");
                refreshCleanActivity();
                // The extra detail report is sent only when the activity's launch intent marks a
                // special source. Its key is the same string ShortVideoCleanFragment returns from
                // getDialogContent.
                if (SplashFrom.isSpecialSource(getActivity().getIntent())) {
                    FunctionGuideHelper.reportClickDetail("key_main_entry_short_video");
                }
            } else {
                ToastUtils.showToast(getString(R.string.video_delete_no_select_tips));
            }
        }
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        CleanerViewModel model = new ViewModelProvider(getActivity()).get(CleanerViewModel.class);
        model.rubbishGroups.observe(this, rubbishGroups -> {
            // Sizes of all groups are summed and each group is expanded. For example, groups of 10
            // MB and 5 MB give 15 MB, so select-all is checked and the label shows 15 MB. A total
            // of 0 leaves the list unset, and each non-zero emission builds a new adapter.
            long size = 0;
            for (RubbishGroup item : rubbishGroups) {
                size += item.getTotalSize();
                item.setExpanded(true);
            }
            if (size != 0) {
                updateSelectAll(true);
                updateCleanSize(size);
                setupRecyclerView(rubbishGroups);
            }
        });
        // The clean takes the selected items out of these groups on the main thread and then sets
        // cleanedSize, so the list follows before it is laid out again.
        model.cleanedSize.observe(this, size -> {
            if (adapter != null) {
                adapter.notifyDataChanged();
            }
        });

        mCBAllCheck.setOnClickListener(v -> {
            if (adapter != null) {
                // The label is set from the checkbox state first, using the adapter's full total
                // when checked or 0 when not, and then the adapter is told to match.
                updateCleanSize(mCBAllCheck.isChecked() ? adapter.getTotalSize() : 0);
                adapter.setAllChecked(mCBAllCheck.isChecked());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void refreshCleanActivity() {
        ((ShortVideoCleanActivity) getActivity()).showFragment();
    }

    private void setupRecyclerView(List<RubbishGroup> rubbishGroups) {
        adapter = new ShortVideoAdapter(getActivity(), rubbishGroups);
        GroupedGridLayoutManager manager = new GroupedGridLayoutManager(getActivity(), 3, adapter);
        // Item animations are off, so notifyDataChanged after a clean redraws without animating
        // removed items.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    private void updateCleanSize(long size) {
        mTvClean.setText(getString(R.string.cleaner_delete_size, FileUtils.formatFileSize(size)));
    }

    private void updateSelectAll(boolean selected) {
        mCBAllCheck.setChecked(selected);
    }

    @Override
    public void onSummaryChanged(boolean selected, long summarySize) {
        updateCleanSize(summarySize);
        // The adapter supplies both the selected total and whether everything is selected, so
        // manual picks keep the label and box in step.
        updateSelectAll(selected);
    }

    @Override
    public void onPlay(String path) {
        // Opens the file with a fixed video/mp4 type through the file provider named by the given
        // authority suffix.
        AppUtils.openFileWithType(getActivity(), new File(path), "video/mp4", ".to.fileprovider");
    }

}
