/*
 * Shows one scanned file category, chosen by the fileType argument, and leads into cleaning the
 * selected files. Types 6 and 8 appear as a date-grouped three-column grid, types 5 and 7 as a
 * plain list. newInstance stores the title and type in the arguments. initViews reads them,
 * fetches the activity-scoped ViewModels, observes checkedLiveData, then calls loadFiles, which
 * picks the matching list, builds the adapter and posts false to produce the first totals. Each
 * later change on checkedLiveData reruns calculateSelection for fileType and updates the delete
 * button, count text, check icon and selectedSize. Confirming the delete dialog removes this
 * screen and opens the clean screen for the same type.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lanlevio.cleaner.feature.chat.SelectableGroup;
import com.lanlevio.cleaner.function.scan3.FileScanViewModel;
import com.lanlevio.cleaner.function.scan3.SortOptionsViewModel;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.ui.adapter.CleanDetailAdapter3;
import com.lanlevio.cleaner.ui.adapter.SwitchAdapter;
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

public class DeepFileDetailFragment extends ButterKnifeFragment {

    /**
     * Keys shared by newInstance and initViews; if they differ, the title reads back as null and
     * the type as 0, and type 0 shows only the empty layout.
     */
    private static final String ARG_TITLE = "args_title";
    private static final String ARG_FILE_TYPE = "args_file_type";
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

    /**
     * Set from the arguments in initViews and used for the selection totals, the list layout and
     * the clean screen; a value outside 5 to 8 always shows the empty layout.
     */
    private int fileType;
    private FileScanViewModel cleanViewModel;
    private SortOptionsViewModel sharedViewModel;
    private boolean allSelected;

    /**
     * initViews reads getArguments() without a null check, so the fragment must be created here or
     * its arguments set the same way.
     */
    public static DeepFileDetailFragment newInstance(String title, int fileType) {
        Bundle arg = new Bundle();
        arg.putString(ARG_TITLE, title);
        arg.putInt(ARG_FILE_TYPE, fileType);
        DeepFileDetailFragment fragment = new DeepFileDetailFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_deep_file_detail;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        ScreenUtils.applyStatusBarPadding(getContext(), mHeaderView);
        String title = getArguments().getString(ARG_TITLE);
        this.fileType = getArguments().getInt(ARG_FILE_TYPE);

        mHeaderView.setTitle(title);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View v) {
                // Removes only this fragment from its parent; commitAllowingStateLoss lets the
                // back tap work even after the activity state was saved.
                getParentFragmentManager().beginTransaction().remove(DeepFileDetailFragment.this).commitAllowingStateLoss();
            }
        });
        cleanViewModel = new ViewModelProvider(requireActivity()).get(FileScanViewModel.class);
        sharedViewModel = new ViewModelProvider(requireActivity()).get(SortOptionsViewModel.class);
        sharedViewModel.checkedLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The Boolean is unused; each change recomputes count, byte total and all-checked
                // state for fileType from the ViewModel.
                cleanViewModel.calculateSelection(fileType, (count, bytes, allChecked) -> {
                    // Example: three selected files enable the button at full opacity with the
                    // formatted byte total in its label; a count of 0 clears selectedSize and dims
                    // the button to 40%, so showDeleteConfirm returns early.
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

        // Called after the observer is attached so the false posted at the end of loadFiles yields
        // the first totals.
        loadFiles(fileType);
    }

    private void updateCheckIcon(boolean allChecked) {
        // The selection callback also rewrites allSelected, so the next check-all tap toggles from
        // whatever the totals last reported.
        this.allSelected = allChecked;
        mCheckIv.setImageResource(allChecked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_check_all:
                // Toggles from the remembered state: with allSelected false, a tap selects the
                // whole category.
                setAllSelected(!allSelected);
                break;
            case R.id.tv_delete:
                showDeleteConfirm();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setAllSelected(boolean isSelected) {
        updateCheckIcon(isSelected);
        // The ViewModel selection changes first; both values below are posted and reach observers
        // only after this method returns, so the recomputed totals see the new selection. No
        // adapter is refreshed directly here.
        cleanViewModel.setCategorySelected(fileType, isSelected);
        sharedViewModel.enabledLiveData.postValue(isSelected);
        sharedViewModel.checkedLiveData.postValue(isSelected);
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
                // This detail screen is removed through the activity's fragment manager before the
                // clean screen for the same fileType is shown.
                requireActivity().getSupportFragmentManager().beginTransaction().remove(DeepFileDetailFragment.this).commitAllowingStateLoss();
                MainDetailNavigator.getInstance().showDetailFragment(DeepCleanFragment.newInstance(fileType), false);
            }
        });
        // Reported as soon as the dialog is shown, whether or not the user confirms.
        UmengEventBuilder.create("click_clean_trash_file").report();
    }

    private void loadFiles(int category) {
        List<FileItem> dataList = null;
        // Maps the type to its list in the ViewModel: 5 audio, 6 video, 7 documents, 8 images; any
        // other value leaves dataList null.
        switch (category) {
            case 5:
                dataList = cleanViewModel.audioFiles.getValue();
                break;
            case 6:
                dataList = cleanViewModel.videoFiles.getValue();
                break;
            case 7:
                dataList = cleanViewModel.documentFiles.getValue();
                break;
            case 8:
                dataList = cleanViewModel.imageFiles.getValue();
                break;
        }

        // A null or empty list shows the empty layout and builds no adapter.
        if (null != dataList && !dataList.isEmpty()) {
            setContentVisible(true);
            showList(dataList);
        } else {
            setContentVisible(false);
        }
        // Posted after showList so the observer runs once the list is in place and shows the
        // initial totals.
        sharedViewModel.checkedLiveData.postValue(false);
    }


    private void setContentVisible(boolean isContent) {
        // Exactly one of the list layout and the empty layout is visible at a time.
        mContentLay.setVisibility(isContent ? View.VISIBLE : View.GONE);
        mEmptyLay.setVisibility(isContent ? View.GONE : View.VISIBLE);
    }

    private void showList(List<FileItem> dataList) {
        // Only types 5 to 8 reach this method, since loadFiles finds a list only for those.
        switch (fileType) {
            case 6:
            case 8: {
                // Video and image files are sorted by size, then the sorted list is split into
                // date groups shown three per row by the grouped grid.
                List<FileItem> sortedList = cleanViewModel.sortBySize(dataList);
                List<SelectableGroup> groupedList = cleanViewModel.groupByDate(sortedList);

                CleanDetailAdapter3 adapter3 = new CleanDetailAdapter3(requireActivity(), fileType, groupedList);
                mDetailRcv.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 3, adapter3));
                mDetailRcv.setItemAnimator(null);
                mDetailRcv.setAdapter(adapter3);
                break;
            }
            case 7:
            case 5: {
                // Audio and document files stay ungrouped in a vertical list, in the order the
                // ViewModel holds them.
                mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
                SwitchAdapter adapter = new SwitchAdapter(requireActivity(), dataList);
                mDetailRcv.setItemAnimator(null);
                mDetailRcv.setAdapter(adapter);
                break;
            }
        }
    }
}
