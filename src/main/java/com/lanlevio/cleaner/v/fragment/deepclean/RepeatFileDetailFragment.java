/*
 * Shows groups of duplicate files from the activity-scoped FileScanViewModel in a four-column
 * grouped grid, with a select-all toggle and a delete button. Each duplicateGroups update switches
 * between the content and empty layouts and rebuilds the adapter, which then selects everything.
 * Selection changes travel through SortOptionsViewModel.checkedLiveData. Its observer asks the
 * file view model for the selected count and total size, then refreshes the count text, the delete
 * button and the check icon. Confirming deletion opens DeepCleanFragment with type 3.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.chat.SelectableGroup;
import com.lanlevio.cleaner.function.scan3.FileScanViewModel;
import com.lanlevio.cleaner.function.scan3.SortOptionsViewModel;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.ui.adapter.RepeatFileAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailNavigator;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.ButterKnifeFragment;
import com.lib.common.utils.ClickThrottle;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class RepeatFileDetailFragment extends ButterKnifeFragment {

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;
    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;
    @BindView(R.id.tv_delete)
    TextView mDeleteTv;
    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;
    @BindView(R.id.rcv_detail)
    RecyclerView mRecyclerView;

    /**
     * Mirrors the check icon. The select-all toggle flips it, and each selection recount resets it
     * from the computed result.
     */
    private boolean allSelected;
    /**
     * Formatted size of the current selection, or null when nothing is selected. While it is
     * empty, confirmDelete will not open the dialog.
     */
    private String selectedSize;
    private RepeatFileAdapter adapter;
    private FileScanViewModel fileViewModel;
    private SortOptionsViewModel selectionViewModel;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_repeat_file_detail;
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);

        ScreenUtils.adjustHeaderPadding(requireActivity(), mHeaderView);

        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View v) {
                // The commit allows state loss, so the back icon still works after the activity
                // has saved its state.
                getParentFragmentManager().beginTransaction().remove(RepeatFileDetailFragment.this).commitAllowingStateLoss();
            }
        });

        fileViewModel = new ViewModelProvider(requireActivity()).get(FileScanViewModel.class);
        fileViewModel.duplicateGroups.observe(this, new Observer<List<SelectableGroup>>() {
            @Override
            public void onChanged(List<SelectableGroup> groups) {
                if (groups == null || groups.isEmpty()) {
                    mContentLay.setVisibility(View.GONE);
                    mEmptyLay.setVisibility(View.VISIBLE);
                } else {
                    mContentLay.setVisibility(View.VISIBLE);
                    mEmptyLay.setVisibility(View.GONE);
                    populateList(groups);
                }
            }
        });

        selectionViewModel = new ViewModelProvider(requireActivity()).get(SortOptionsViewModel.class);
        // Every posted value, true or false, triggers a full recount. The Boolean itself is never
        // read; the view model's own selection state is used instead.
        selectionViewModel.checkedLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean selected) {
                // The callback reports the selected item count, their total size and whether
                // everything is selected. With zero items the button is disabled and drawn at 40%
                // opacity; otherwise its text includes the formatted size.
                fileViewModel.calculateDuplicateSelection((itemCount, totalSize, allSelected) -> {
                    if (itemCount > 0) {
                        selectedSize = FileUtils.formatFileSize(totalSize);
                        mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSize));
                        mDeleteTv.setEnabled(true);
                        mDeleteTv.setAlpha(1.f);
                    } else {
                        selectedSize = null;
                        mDeleteTv.setText(R.string.cleaner_delete);
                        mDeleteTv.setEnabled(false);
                        mDeleteTv.setAlpha(0.4f);
                    }
                    mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, itemCount));
                    // The computed flag overrides whatever setAllChecked set, so the icon matches
                    // the real selection even after single items are toggled.
                    updateCheckIcon(allSelected);
                });
            }
        });
    }

    private void populateList(List<SelectableGroup> groups) {
        adapter = new RepeatFileAdapter(requireActivity(), groups);
        mRecyclerView.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 4, adapter));
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(adapter);
        // Each new list starts fully selected. This also posts to checkedLiveData, which fills in
        // the count and the delete size.
        setAllChecked(true);
    }

    private void setAllChecked(boolean check) {
        updateCheckIcon(check);
        // The view model is changed before the posts, so the recount triggered through
        // checkedLiveData sees the new selection.
        fileViewModel.setDuplicateSelected(check);
        // postValue delivers on the main thread later. A second post made before delivery replaces
        // the first, so observers may see only the final value.
        selectionViewModel.enabledLiveData.postValue(check);
        selectionViewModel.checkedLiveData.postValue(check);
    }

    private void updateCheckIcon(boolean check) {
        allSelected = check;
        mCheckIv.setImageResource(check ? R.drawable.ic_deepclean_selectall : R.drawable.ic_deepclean_unselectall);
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_check_all:
                setAllChecked(!allSelected);
                break;
            case R.id.tv_delete:
                confirmDelete();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void confirmDelete() {
        if (!ClickThrottle.getInstance().tryPass()) {
            return;
        }

        if (TextUtils.isEmpty(selectedSize)) {
            return;
        }

        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
                .setTitle(getString(R.string.cleaner_delete_confirm_title))
                .setMessage(getString(R.string.cleaner_delete_confirm_tips))
                .setPositiveText(getString(R.string.cleaner_delete_size, selectedSize));
        AlertDialogFragment.showDialog(getChildFragmentManager(), builder, new AlertDialogFragment.Callback2() {
            @Override
            public void onPositive() {
                super.onPositive();
                if (!ClickThrottle.getInstance().tryPass()) {
                    return;
                }
                // The positive button is throttled again, then the screen switches to the deep
                // clean screen for type 3.
                MainDetailNavigator.getInstance().showDetailFragment(DeepCleanFragment.newInstance(3), false);
            }
        });
        // The event is reported when the dialog is shown, not when deletion is confirmed.
        UmengEventBuilder.create("click_clean_repeat_file")
                .report();
    }
}
