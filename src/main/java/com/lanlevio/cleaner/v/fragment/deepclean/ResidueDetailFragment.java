/*
 * Lists leftover files grouped by app, taken from FileScanViewModel.similarGroups, with select-all
 * and delete controls. initViews sets the header title and registers a checkedLiveData observer
 * that recomputes the selection summary. It then reads the groups once, shows them all deselected
 * and posts false so that a first summary is computed. Select-all writes the choice to the file
 * view model and posts it through SortOptionsViewModel. Confirming deletion opens
 * DeepCleanFragment with type 2.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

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
import com.lanlevio.cleaner.feature.rubbish.RubbishAppGroup;
import com.lanlevio.cleaner.function.scan3.FileScanViewModel;
import com.lanlevio.cleaner.function.scan3.SortOptionsViewModel;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.ui.adapter.DeepCleanResidueAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailNavigator;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.ButterKnifeFragment;
import com.lib.common.utils.ClickThrottle;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ResidueDetailFragment extends ButterKnifeFragment {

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
    RecyclerView mDetailRcv;
    private FileScanViewModel fileViewModel;
    private SortOptionsViewModel selectionViewModel;
    private RecyclerView.Adapter adapter;

    /**
     * Formatted size of the selection, or null when nothing is selected. A null or empty value
     * stops confirmDelete from opening the dialog.
     */
    private String selectedSize;

    public static ResidueDetailFragment newInstance() {
        return new ResidueDetailFragment();
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);

        ScreenUtils.adjustHeaderPadding(getContext(), mHeaderView);

        setupHeader();
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View v) {
                // The commit allows state loss, so the back icon still works after the activity
                // has saved its state.
                getParentFragmentManager().beginTransaction().remove(ResidueDetailFragment.this).commitAllowingStateLoss();
            }
        });

        fileViewModel = new ViewModelProvider(requireActivity()).get(FileScanViewModel.class);

        selectionViewModel = new ViewModelProvider(requireActivity()).get(SortOptionsViewModel.class);
        // Any posted value triggers a recount from the view model; the Boolean itself is ignored.
        selectionViewModel.checkedLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean selected) {
                // With zero selected items the delete button is disabled and drawn at 40% opacity.
                // Otherwise its text shows the formatted total size, and the count line shows the
                // item count.
                fileViewModel.calculateSimilarSelection((itemCount, totalSize, allSelected) -> {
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
                    mSelectedCountTv.setText(getString(R.string.dc_residue_selected_count, itemCount));
                    // The computed flag decides the icon, so it matches the real selection after
                    // single groups are toggled.
                    updateCheckIcon(allSelected);
                });
            }
        });

        observeResidues();
    }

    private void setupHeader() {
        mHeaderView.setTitle(getString(R.string.dc_residue_detail_title));
    }

    private void observeResidues() {
        // Reads the current value once instead of observing it. Groups that arrive after this
        // screen is built are not shown.
        List<RubbishAppGroup> groups = fileViewModel.similarGroups.getValue();
        if (groups == null || groups.isEmpty()) {
            showContent(false);
        } else {
            showContent(true);
            populateList(groups);
        }
        // Posting false starts the first recount, so the count text and the delete button reflect
        // the deselected state.
        selectionViewModel.checkedLiveData.postValue(false);
    }

    private void showContent(boolean success) {
        mContentLay.setVisibility(success ? View.VISIBLE : View.GONE);
        mEmptyLay.setVisibility(success ? View.GONE : View.VISIBLE);
    }

    private void populateList(List<RubbishAppGroup> list) {
        // The groups are the same objects the view model's list holds, so clearing them here also
        // clears any earlier selection there.
        for (RubbishAppGroup group : list) {
            group.setSelected(false);
        }

        mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DeepCleanResidueAdapter(requireActivity(), list);
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_residue_detail;
    }

    /**
     * Toggled by the select-all control and overwritten by each recount result.
     */
    private boolean allSelected;

    private void setAllChecked(boolean check) {
        updateCheckIcon(check);
        // The view model is updated first, so the recount triggered by the post below counts the
        // new state.
        fileViewModel.setSimilarSelected(check);
        // postValue delivers on the main thread later. A second post made before delivery replaces
        // the first.
        selectionViewModel.enabledLiveData.postValue(check);
        selectionViewModel.checkedLiveData.postValue(check);
    }

    private void updateCheckIcon(boolean check) {
        allSelected = check;
        mCheckIv.setImageResource(check ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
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
        // Rapid repeat taps are rejected before the size is even checked.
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
                // clean screen for type 2.
                MainDetailNavigator.getInstance().showDetailFragment(DeepCleanFragment.newInstance(2), false);
            }
        });
        // Reported when the dialog opens, before the user confirms.
        UmengEventBuilder.create("click_clean_trash_file")
                .report();
    }
}
