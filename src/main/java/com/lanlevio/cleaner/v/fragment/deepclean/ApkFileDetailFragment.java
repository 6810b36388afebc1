/*
 * Shows the scan groups held in miscGroups as a single-column grouped list, lets the user select
 * them all, and opens the clean screen for category 1. initViews binds the header and fetches the
 * two activity-scoped ViewModels. It observes checkedLiveData and then calls updateContent, which
 * clears every selection flag, builds the adapter and posts false so the observer computes the
 * first totals. Each later change on checkedLiveData reruns calculateSelection. Its callback
 * refreshes the delete button, the count text, the check icon and selectedSize, and selectedSize
 * gates the delete confirmation.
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
import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lanlevio.cleaner.feature.chat.SelectableGroup;
import com.lanlevio.cleaner.function.scan3.FileScanViewModel;
import com.lanlevio.cleaner.function.scan3.SortOptionsViewModel;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.ui.adapter.ApkCleanAdapter;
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

public class ApkFileDetailFragment extends ButterKnifeFragment {

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    @BindView(R.id.rcv_detail)
    RecyclerView mDetailRcv;
    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;
    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;
    @BindView(R.id.tv_delete)
    TextView mDeleteTv;
    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;

    private FileScanViewModel cleanViewModel;
    private SortOptionsViewModel sharedViewModel;
    /**
     * Null until showList runs, and showList runs only when miscGroups holds at least one group,
     * so setAllSelected checks it before use.
     */
    private ApkCleanAdapter adapter;
    /**
     * Mirrors the icon last drawn by updateCheckIcon; the check-all click toggles from this value,
     * so it must stay in step with the icon.
     */
    private boolean allSelected;

    public static ApkFileDetailFragment newInstance() {
        ApkFileDetailFragment fragment = new ApkFileDetailFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_apk_detail;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        ScreenUtils.applyStatusBarPadding(getContext(), mHeaderView);
        setHeaderTitle();
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View v) {
                // Removes only this fragment from its parent; commitAllowingStateLoss lets the
                // back tap work even after the activity state was saved, though the removal is
                // then not part of that saved state.
                getParentFragmentManager().beginTransaction().remove(ApkFileDetailFragment.this).commitAllowingStateLoss();
            }
        });
        // Both ViewModels are scoped to the activity, so this screen reads the same scan results
        // and selection signal as other screens of that activity.
        cleanViewModel = new ViewModelProvider(requireActivity()).get(FileScanViewModel.class);
        sharedViewModel = new ViewModelProvider(requireActivity()).get(SortOptionsViewModel.class);
        sharedViewModel.checkedLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The posted Boolean is ignored: every change recomputes count, byte total and
                // all-checked state for category 1 from the ViewModel.
                cleanViewModel.calculateSelection(1, (count, bytes, allChecked) -> {
                    // Example: two selected files give count 2 and an enabled, fully opaque button
                    // labelled with the formatted byte total; a count of 0 clears selectedSize and
                    // dims the button to 40%, which also makes showDeleteConfirm return early.
                    if (count > 0) {
                        selectedSize = FileUtils.formatFileSize(bytes);
                        mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSize));
                        mDeleteTv.setEnabled(true);
                        mDeleteTv.setAlpha(1f);
                    } else {
                        selectedSize = null;
                        mDeleteTv.setText(R.string.cleaner_delete);
                        mDeleteTv.setEnabled(false);
                        mDeleteTv.setAlpha(0.4f);
                    }
                    mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, count));
                    updateCheckIcon(allChecked);
                });
            }
        });
        // Runs after the observer is attached so the false posted at the end of updateContent
        // reaches it and fills in the initial totals.
        updateContent();
    }

    /**
     * Also called from the selection callback, so a selection change made elsewhere can flip the
     * check-all state and the next tap's direction.
     */
    private void updateCheckIcon(boolean allChecked) {
        this.allSelected = allChecked;
        mCheckIv.setImageResource(allChecked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    private void updateContent() {
        List<SelectableGroup> groups = cleanViewModel.miscGroups.getValue();
        if (null != groups && !groups.isEmpty()) {
            setContentVisible(true);
            showList(groups);
        } else {
            setContentVisible(false);
        }
        // postValue delivers on the main thread after this method returns, by which time showList
        // has cleared all flags, so the first totals show nothing selected.
        sharedViewModel.checkedLiveData.postValue(false);
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_check_all:
                // Toggles from the remembered state: with allSelected true, a tap deselects the
                // whole category.
                setAllSelected(!allSelected);
                break;
            case R.id.tv_delete:
                showDeleteConfirm();
                break;
            default:
                break;
        }
        // Reports the click to the analytics helper after handling, for every id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setAllSelected(boolean isSelected) {
        updateCheckIcon(isSelected);
        // The ViewModel selection must change before checkedLiveData, because setValue notifies
        // the active observer at once and it recomputes the totals from that selection.
        cleanViewModel.setCategorySelected(1, isSelected);
        sharedViewModel.checkedLiveData.setValue(isSelected);
        // No adapter exists when the list was empty.
        if (adapter != null) {
            adapter.setAllChecked(isSelected);
        }
    }

    /**
     * Formatted size of the current selection, or null when nothing is selected; only the
     * selection callback writes it.
     */
    private String selectedSize;

    private void showDeleteConfirm() {
        // ClickThrottle.tryPass decides whether this tap proceeds; a false result drops it
        // silently.
        if (!ClickThrottle.getInstance().tryPass()) {
            return;
        }
        // No selection means no dialog; the button is also disabled in that state.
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
                // A second throttle check guards the navigation itself, separately from the tap
                // that opened the dialog.
                if (!ClickThrottle.getInstance().tryPass()) {
                    return;
                }
                // Opens the clean screen for category 1 while this fragment stays in place,
                // whereas DeepFileDetailFragment removes itself first.
                MainDetailNavigator.getInstance().showDetailFragment(DeepCleanFragment.newInstance(1), false);
            }
        });
        // Reported as soon as the dialog is shown, whether or not the user confirms.
        UmengEventBuilder.create("click_clean_useless_apk").report();
    }

    private void setHeaderTitle() {
        mHeaderView.setTitle(getString(R.string.dc_apk_detail_title));
    }

    private void setContentVisible(boolean isContent) {
        // Exactly one of the list layout and the empty layout is visible at a time.
        mContentLay.setVisibility(isContent ? View.VISIBLE : View.GONE);
        mEmptyLay.setVisibility(isContent ? View.GONE : View.VISIBLE);
    }

    private void showList(List<SelectableGroup> groups) {
        // Ensure not selected by default
        for (SelectableGroup group : groups) {
            // These are the group objects held by miscGroups, so both the group flag and each file
            // flag are cleared on what the ViewModel holds; a null file list is skipped.
            group.setSelected(false);
            List<FileItem> files = group.getFiles();
            if (files != null) {
                for (FileItem file : files) {
                    file.setSelected(false);
                }
            }
        }
        adapter = new ApkCleanAdapter(getActivity(), groups);
        // A grouped grid with span count 1 lays the headers and file rows out in one column.
        mDetailRcv.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 1, adapter));
        // With no item animator, check-state rebinds redraw in place without the default change
        // animation.
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(adapter);
    }
}
