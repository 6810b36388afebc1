/*
 * Hosts one chat-cleaning category. It reads a clean type and a category type from its arguments,
 * passes them to an activity-scoped file group view model, and builds a pager whose pages come
 * from that model's sub tabs. The title comes from the shared chat cleaner view model. The back
 * icon posts to that model's empty live data instead of closing anything here. A tab strip is
 * linked to the pager only when there are at least two sub tabs.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.chat.TypeLabel;
import com.lanlevio.cleaner.function.scan3.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.scan3.FileGroupViewModel;
import com.lanlevio.cleaner.ui.adapter.ChatCleanPagerAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lib.common.base.ButterKnifeFragment;
import com.lib.common.utils.ScreenUtils;

import java.util.List;

public class ChatCleanDetailFragment extends ButterKnifeFragment {
    /**
     * Argument keys written by newInstance and read back in initViews, where a missing key gives
     * 0.
     */
    private static final String KEY_CATEGORY_TYPE = "CATEGORY_TYPE";
    private static final String KEY_CLEAN_TYPE = "CLEAN_TYPE";

    @BindView(R.id.vp2_content)
    ViewPager2 mContentVp2;
    @BindView(R.id.tab_head)
    TabLayout mHeadTab;
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;

    private int cleanType;
    private int categoryType;

    private ChatCleanPagerAdapter pagerAdapter;

    private ChatCleanerViewModel detailViewModel;
    private FileGroupViewModel categoryViewModel;

    /**
     * Needs both view models assigned first, which is why it runs last in initViews.
     */
    private void setupContent() {
        mHeaderView.setTitle(detailViewModel.getTitle());
        List<TypeLabel> tabsItem = categoryViewModel.getSubTabs();
        pagerAdapter = new ChatCleanPagerAdapter(requireActivity(), this.categoryType, tabsItem);
        mContentVp2.setAdapter(pagerAdapter);
        // With a null list or a single sub tab, the strip is hidden and no mediator is attached;
        // with two or more, each tab takes its label by position. The pager adapter is set above
        // first because attaching a TabLayoutMediator to a ViewPager2 with no adapter throws.
        if (tabsItem != null && tabsItem.size() > 1) {
            mHeadTab.setVisibility(View.VISIBLE);
            new TabLayoutMediator(mHeadTab, mContentVp2, (tab, position) -> {
                tab.setText(tabsItem.get(position).getLabel());
            }).attach();
        } else {
            mHeadTab.setVisibility(View.GONE);
        }
    }

    public static ChatCleanDetailFragment newInstance(int cleanType, int categoryType) {
        ChatCleanDetailFragment fragment = new ChatCleanDetailFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CLEAN_TYPE, cleanType);
        args.putInt(KEY_CATEGORY_TYPE, categoryType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_chat_clean_detail;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        ScreenUtils.adjustForStatusBar(requireActivity(), mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                // Only signals through the shared view model; whatever observes emptyLiveData
                // decides what the back press does.
                detailViewModel.emptyLiveData.postValue(null);
            }
        });
        this.cleanType = getArguments().getInt(KEY_CLEAN_TYPE, 0);
        this.categoryType = getArguments().getInt(KEY_CATEGORY_TYPE, 0);
        // Both models are scoped to the activity, so they are the same instances the activity's
        // other fragments get.
        detailViewModel = ViewModelProviders.of(requireActivity()).get(ChatCleanerViewModel.class);
        this.categoryViewModel = ViewModelProviders.of(requireActivity()).get(FileGroupViewModel.class);
        // Configured before setupContent reads the sub tabs from this same model.
        this.categoryViewModel.setConfig(this.cleanType, this.categoryType);
        setupContent();
    }
}
