/*
 * Shows a tabbed file list, tracks the count and size of the current selection, and asks for
 * confirmation before moving on to the cleaning page. Two activity-scoped view models are shared
 * with the tab pages. FileScanViewModel supplies miscFiles and the selection totals, while any
 * value posted to SortOptionsViewModel's checkedLiveData signals that the selection changed. Each
 * such signal recomputes the totals, updates the delete button and count text, and syncs the
 * select-all icon; setupTabs posts once so this also runs on open. confirmDelete relies on
 * selectedSize, which is null whenever nothing is selected.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.scan3.FileScanViewModel;
import com.lanlevio.cleaner.function.scan3.SortOptionsViewModel;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.ui.adapter.LargeFileStateAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailNavigator;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lib.common.base.ButterKnifeFragment;
import com.lib.common.utils.ClickThrottle;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LargeFileDetailFragment extends ButterKnifeFragment {
    @BindView(R.id.tab_head)
    TabLayout mHeadTab;

    @BindView(R.id.vp2_content)
    ViewPager2 mContentVp2;

    private FileScanViewModel fileViewModel;
    private SortOptionsViewModel selectionViewModel;

    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;
    @BindView(R.id.tv_delete)
    TextView mDeleteTv;
    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;
    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;

    /**
     * Mirrors the select-all icon. It is written only through updateCheckAllIcon, so the flag and
     * the icon stay in step.
     */
    private boolean allSelected;

    /**
     * Formatted size of the current selection, or null when the count is zero. confirmDelete uses
     * it both as its gate and as the confirm button text.
     */
    private String selectedSize;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_large_file_detail;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);

        ScreenUtils.setStatusBarPadding(getContext(), mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View v) {
                // The back icon removes this fragment directly. State loss is allowed so the
                // removal still commits after the host has saved its state.
                getParentFragmentManager().beginTransaction().remove(LargeFileDetailFragment.this).commitAllowingStateLoss();
            }
        });

        fileViewModel = new ViewModelProvider(requireActivity()).get(FileScanViewModel.class);
        // A null or empty list hides the tabs area and shows the empty layout instead.
        fileViewModel.miscFiles.observe(this, fileInfos -> {
            if(fileInfos == null || fileInfos.isEmpty()){
                mContentLay.setVisibility(View.GONE);
                mEmptyLay.setVisibility(View.VISIBLE);
            }else{
                mContentLay.setVisibility(View.VISIBLE);
                mEmptyLay.setVisibility(View.GONE);
            }
        });


        selectionViewModel = new ViewModelProvider(requireActivity()).get(SortOptionsViewModel.class);
        // Any value posted, true or false, triggers a recount; the value itself is not read.
        selectionViewModel.checkedLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean option) {
                // Callback receives the selected count, their total size and whether everything is selected.
                fileViewModel.calculateSelection(0, (count, size, allChecked) -> {
                    // A positive count enables the button at full opacity, with a label built from
                    // the size as formatted by FileUtils.formatFileSize. A count of zero clears
                    // selectedSize and disables the button at 0.4 alpha.
                    if(count > 0){
                        selectedSize = FileUtils.formatFileSize(size);
                        mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSize));
                        mDeleteTv.setEnabled(true);
                        mDeleteTv.setAlpha(1f);
                    }else{
                        selectedSize = null;
                        mDeleteTv.setText(R.string.cleaner_delete);
                        mDeleteTv.setEnabled(false);
                        mDeleteTv.setAlpha(0.4f);
                    }
                    mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, count));
                    // Uses the state computed by the view model, so a manual select-all is
                    // overridden if the model reports that not everything is checked.
                    updateCheckAllIcon(allChecked);
                });
            }
        });

        // Must follow the selectionViewModel assignment and the observer registration above,
        // because setupTabs posts to checkedLiveData and reads tab titles from the model.
        setupTabs();
    }

    private void setupTabs() {
        // Posted rather than set, so the first recount runs on a later main-thread pass after
        // initViews returns.
        selectionViewModel.checkedLiveData.postValue(false);

        LargeFileStateAdapter adapter = new LargeFileStateAdapter(requireActivity());
        mContentVp2.setAdapter(adapter);

        // Tab titles come from the option names by position, so the adapter's page order must
        // match the order used by getOptionName.
        TabLayoutMediator mediator = new TabLayoutMediator(mHeadTab, mContentVp2, (tab, position) ->
                tab.setText(selectionViewModel.getOptionName(position)));
        mediator.attach();
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_check_all:
                // Toggles from the stored flag, which the selection observer may have changed
                // since the last tap.
                setAllSelected(!allSelected);
                break;

            case R.id.tv_delete:
                confirmDelete();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Updates the icon and flag immediately for feedback, then applies the choice in the scan
     * model with the same 0 that calculateSelection receives. It then posts to both LiveData
     * values; the checkedLiveData post triggers a recount that may correct the icon again.
     */
    private void setAllSelected(boolean selected){
        updateCheckAllIcon(selected);
        fileViewModel.setCategorySelected(0, selected);

        selectionViewModel.enabledLiveData.postValue(selected);
        selectionViewModel.checkedLiveData.postValue(selected);
    }

    private void updateCheckAllIcon(boolean allSelected) {
        this.allSelected = allSelected;
        mCheckIv.setImageResource(allSelected ? R.drawable.ic_deepclean_selectall : R.drawable.ic_deepclean_unselectall);
    }

    private void confirmDelete(){
        if (!ClickThrottle.getInstance().tryPass()) return;
        // With nothing selected, selectedSize is null, so no dialog is shown.
        if(TextUtils.isEmpty(selectedSize))return;
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
                .setTitle(getString(R.string.cleaner_delete_confirm_title))
                .setMessage(getString(R.string.cleaner_delete_confirm_tips))
                .setPositiveText(getString(R.string.cleaner_delete_size, selectedSize));
        AlertDialogFragment.showDialog(getChildFragmentManager(), builder, new AlertDialogFragment.Callback2(){
                    @Override
                    public void onPositive() {
                        super.onPositive();
                        // Checked again because pressing the dialog button is a separate tap from
                        // the one that opened the dialog.
                        if (!ClickThrottle.getInstance().tryPass()) return;
                        MainDetailNavigator.getInstance().showDetailFragment(DeepCleanFragment.newInstance(0), false);
                    }
                });

        // Reported every time the dialog is shown, before the user makes a choice and whether or
        // not they confirm.
        UmengEventBuilder.create("click_clean_huge_file").report();
    }

}
