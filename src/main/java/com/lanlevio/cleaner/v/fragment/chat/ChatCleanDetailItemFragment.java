/*
 * Shows the scanned chat files of one category and sub type so the user can select and delete
 * them. initViews reads both ints from the arguments and takes the two view models from the
 * activity, so every page and fragment in that activity shares their state. If the sub group has
 * nothing scanned, only the empty layout is shown; otherwise the selection observer is registered
 * and then the pager is built. Each post to selectAllLiveData makes the observer ask
 * cleanGroupWith for the current count, size and all-checked flag, then redraw the delete button,
 * the count and the check icon. Delete opens a confirm dialog whose positive button adds
 * CleanResultFragment to the activity and reports an event.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.chat.TaggedValue;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lanlevio.cleaner.function.scan3.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.scan3.FileGroupViewModel;
import com.lanlevio.cleaner.function.splash.SplashFrom;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.ui.adapter.ChatStateAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lib.common.base.ButterKnifeFragment;
import com.lib.common.utils.ClickThrottle;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 清理详情页面
 * 微信：1
 * QQ：2
 */
public class ChatCleanDetailItemFragment extends ButterKnifeFragment {
    /**
     * Bound fields are package-visible because ChatCleanDetailItemFragment_ViewBinding assigns
     * them directly, and each id must exist in the inflated layout or the required lookup there
     * fails.
     */
    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;
    @BindView(R.id.tab_head)
    TabLayout mHeadTab;
    @BindView(R.id.vp2_content)
    ViewPager2 mContentVp2;
    @BindView(R.id.tv_delete)
    TextView mDeleteTv;
    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;
    @BindView(R.id.tv_check_all)
    TextView mCheckTv;

    @BindView(R.id.tv_clean_tips)
    TextView mCleanTips;
    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;

    private static final String KEY_CATEGORY_TYPE = "CATEGORY_TYPE";

    private static final String KEY_SUB_TYPE = "SUB_TYPE";

    private int categoryType;

    private int subType;

    private ChatStateAdapter adapter;

    /**
     * Mirrors the check icon and is written only by setCheckIcon, so a tap on the select-all row
     * always requests the opposite of what the icon shows.
     */
    private boolean allChecked;

    /**
     * Formatted size of the current selection, or null when the count is zero; confirmDelete
     * refuses to open the dialog while it is empty and reuses it as the dialog button label.
     */
    private String selectedSizeText;

    private ChatCleanerViewModel cleanViewModel;

    private FileGroupViewModel entryViewModel;

    /**
     * Both ints go into the arguments bundle so they survive fragment re-creation; initViews reads
     * them back with 0 as the default.
     */
    public static ChatCleanDetailItemFragment newInstance(int categoryType, int subType) {
        ChatCleanDetailItemFragment fragment = new ChatCleanDetailItemFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CATEGORY_TYPE, categoryType);
        args.putInt(KEY_SUB_TYPE, subType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_clean_detail;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        categoryType = getArguments().getInt(KEY_CATEGORY_TYPE, 0);
        subType = getArguments().getInt(KEY_SUB_TYPE, 0);
        // Scoped to the activity rather than to this fragment, so the pages built by
        // ChatStateAdapter in the same activity see the same selection state.
        cleanViewModel = ViewModelProviders.of(requireActivity()).get(ChatCleanerViewModel.class);
        entryViewModel = ViewModelProviders.of(requireActivity()).get(FileGroupViewModel.class);
        updateContentVisibility();
    }

    /**
     * 初始化Pager
     */
    private void initPager() {
        // Posted after observeSelection has registered its observer, so it triggers the first
        // redraw of the delete bar with a false select-all value.
        entryViewModel.selectAllLiveData.postValue(false);
        mCleanTips.setText(cleanViewModel.getTipText(categoryType, subType));
        adapter = new ChatStateAdapter(requireActivity(), categoryType, subType);
        mContentVp2.setAdapter(adapter);
        // Tab titles come from getSortLabel with the page index, so page 0 is titled
        // getSortLabel(0).
        new TabLayoutMediator(mHeadTab, mContentVp2, (tab, position) -> tab.setText(entryViewModel.getSortLabel(position))).attach();
    }

    /**
     * 更新View内容
     */
    private void updateContentVisibility() {
        // 当前清理功能不存在已经扫描过的待清理列表
        if (cleanViewModel.isSubgroupEmpty(categoryType, subType)) {
            mEmptyLay.setVisibility(View.VISIBLE);
            mContentLay.setVisibility(View.GONE);
        } else {
            mEmptyLay.setVisibility(View.GONE);
            mContentLay.setVisibility(View.VISIBLE);
            // The observer is registered first and the pager second, so the false posted in
            // initPager reaches an observer that is already listening.
            observeSelection();
            initPager();
        }
    }

    /**
     * 观察选择情况并更新删除按钮
     */
    private void observeSelection() {
        // The emitted boolean is not used; any post, true or false, only triggers a fresh count
        // from cleanGroupWith.
        entryViewModel.selectAllLiveData.observe(this, selectAll -> {
            cleanViewModel.cleanGroupWith(categoryType, subType, (selectCount, selectSize, checkAll) -> {
                // A zero count leaves the button disabled at 40% opacity with the plain label and
                // no stored size; a count of 3, for example, enables it and puts the formatted
                // size into the label.
                if (selectCount > 0) {
                    String sizeText = FileUtils.formatFileSize(selectSize);
                    selectedSizeText = sizeText;
                    mDeleteTv.setText(getString(R.string.cleaner_delete_size, sizeText));
                    mDeleteTv.setEnabled(true);
                    mDeleteTv.setAlpha(1f);
                } else {
                    selectedSizeText = null;
                    mDeleteTv.setText(R.string.cleaner_delete);
                    mDeleteTv.setEnabled(false);
                    mDeleteTv.setAlpha(0.4f);
                }
                mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, selectCount));
                // The icon follows checkAll from the view model, which can overwrite the state
                // that toggleCheckAll set a moment earlier.
                setCheckIcon(checkAll);
            });
        });
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_check_all:
                toggleCheckAll(!allChecked);
                break;
            case R.id.tv_delete:
                confirmDelete();
                break;
            default:
                break;
        }
        // Reports every click that reaches this method, including ids that fall to the default
        // branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 全选
     */
    private void toggleCheckAll(boolean checked) {
        // The icon updates at once. The view model mode changes next, then resultLiveData tells
        // listeners which sub type was switched and to what value, and the final selectAll post
        // makes observeSelection recount.
        setCheckIcon(checked);
        cleanViewModel.cleanGroupMode(categoryType, subType, checked);
        entryViewModel.resultLiveData.postValue(new TaggedValue<>(subType, checked));
        entryViewModel.selectAllLiveData.postValue(checked);
    }

    /**
     * 设置选中图标
     */
    private void setCheckIcon(boolean checked) {
        allChecked = checked;
        mCheckIv.setImageResource(checked ? R.drawable.ic_fast_items_select :
                R.drawable.ic_fast_items_unselect);
    }

    /**
     * 确认删除文件
     */
    private void confirmDelete() {
        // The throttle is checked before the empty-selection check, so a quick second tap is
        // dropped even when something is selected.
        if (!ClickThrottle.getInstance().tryPass()) {
            return;
        }
        if (TextUtils.isEmpty(selectedSizeText)) {
            return;
        }
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
                .setTitle(getString(R.string.cleaner_delete_confirm_title))
                .setMessage(getString(R.string.cleaner_delete_confirm_tips))
                .setPositiveText(getString(R.string.cleaner_delete_size, selectedSizeText));
        AlertDialogFragment.showDialog(getChildFragmentManager(), builder,
                new AlertDialogFragment.Callback2() {
                    @Override
                    public void onPositive() {
                        super.onPositive();
                        // Checked again on the dialog button so that a double tap does not add two
                        // result fragments.
                        if (!ClickThrottle.getInstance().tryPass()) {
                            return;
                        }

                        // Added rather than replaced into the activity's fragment_clean container;
                        // commitAllowingStateLoss avoids an exception if the activity state has
                        // already been saved.
                        requireActivity().getSupportFragmentManager().beginTransaction()
                                .add(R.id.fragment_clean, CleanResultFragment.newInstance(subType))
                                .commitAllowingStateLoss();
                        trackCategoryClean();
                    }
                });

        // 从特殊来源打开且当前是微信清理
        boolean needTrack = SplashFrom.isSpecialSource(getActivity().getIntent());
        if (needTrack && cleanViewModel.getCleanType() == 1) {
            FunctionGuideHelper.reportClickDetail("key_main_entry_we_chat");
        }
    }

    /**
     * 上报聊天分类清理点击
     */
    private void trackCategoryClean() {
        final String value = String.valueOf(categoryType);
        UmengEventBuilder builder = null;
        // Sort orders 1 and 2 pick different event names; any other value leaves builder null and
        // nothing is reported. The category param is categoryType as a string, so 5 becomes "5".
        switch (entryViewModel.getSortOrder()) {
            case 1:
                builder = UmengEventBuilder.create("click_wechat_category_clean")
                        .addParam("category", value);
                break;
            case 2:
                builder = UmengEventBuilder.create("click_qq_category_clean")
                        .addParam("category", value);
                break;
        }
        if (builder != null) {
            builder.report();
        }
    }
}
