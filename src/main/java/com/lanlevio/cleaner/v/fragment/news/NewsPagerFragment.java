/*
 * Hosts the news feed as a tabbed pager with one NewsFeedFragment per CHANNELS entry, all using
 * the main_tab scene. initViews can apply a StatusBarUtil call to the tab layout. onFirstResume
 * attaches the adapter, labels the tabs and keeps the selected tab's title bold and the others
 * normal. CHANNELS is also read by NewsFeedFragment, which inserts an ad only for its first entry.
 */
package com.lanlevio.cleaner.v.fragment.news;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.IdName;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.ButterKnifeFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewsPagerFragment extends ButterKnifeFragment {
    /**
     * Array order sets tab order and pager positions; index 0 starts bold and is the channel
     * NewsFeedFragment extends with an ad.
     */
    public static final IdName[] CHANNELS = {
            new IdName(1022, "推荐"), new IdName(1001, "娱乐"), new IdName(1057, "视频"), new IdName(1081, "热讯"),
            new IdName(1043, "健康"), new IdName(1012, "军事"), new IdName(1042, "母婴"), new IdName(1035, "生活"),
            new IdName(1040, "游戏"), new IdName(1007, "汽车"), new IdName(1006, "财经"), new IdName(1013, "科技"),
            new IdName(1021, "热点"), new IdName(1068, "图集"), new IdName(1025, "搞笑"),
    };

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_news_pager;
    }

    /**
     * isDetail is stored under ARGS_NEED_STATUS_BAR; initViews reads it back with a default of
     * true.
     */
    public static NewsPagerFragment newInstance(boolean isDetail) {
        Bundle args = new Bundle();
        args.putBoolean(ARGS_NEED_STATUS_BAR, isDetail);
        NewsPagerFragment fragment = new NewsPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ARGS_NEED_STATUS_BAR = "ARGS_NEED_STATUS_BAR";

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        // A true value, or a missing argument, applies the StatusBarUtil call to the tab layout.
        if (getArguments().getBoolean(ARGS_NEED_STATUS_BAR, true)) {
            StatusBarUtil.for__8(requireActivity(), 0, mTabLayout);
        }
    }

    @Override
    public void onFirstResume() {
        super.onFirstResume();
        // A limit equal to the channel count keeps all 15 feed pages alive once created rather
        // than destroying offscreen ones.
        mViewPager.setOffscreenPageLimit(CHANNELS.length);
        mViewPager.setAdapter(new NewsPagerAdapter(getChildFragmentManager()));
        // Tabs are created from the adapter here, so the adapter must be set first; the loop below
        // relies on one tab per channel.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < CHANNELS.length; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setText(CHANNELS[i].label);
            // Tab 0 is selected at start, so it starts bold; the listener below handles later
            // selection changes.
            updateTabStyle(tab, (i == 0) ? Typeface.BOLD : Typeface.NORMAL);
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, Typeface.NORMAL);
            }

            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, Typeface.BOLD);
                // Reports the tab selection to the Sensors Data analytics helper.
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }
        });
        StatisticTracker.trackPageExposure(AppSaPage.FEEDS_TAB);
    }

    /**
     * Walks the TabLayout's children: its first child holds one view per tab in position order,
     * and the title TextView is taken as child 1 of that tab view.
     */
    private void updateTabStyle(TabLayout.Tab tab, int style) {
        ViewGroup vg = (ViewGroup) mTabLayout.getChildAt(0);
        LinearLayout mTabView = (LinearLayout) vg.getChildAt(tab.getPosition());
        TextView mTextView = (TextView) mTabView.getChildAt(1);
        mTextView.setTypeface(null, style);
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the current page reach the resumed state, so
     * resume-driven work in each feed page waits until that page is shown.
     */
    class NewsPagerAdapter extends FragmentPagerAdapter {

        public NewsPagerAdapter(@NonNull FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return CHANNELS.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Called only when the FragmentManager has no fragment for this position yet; each
            // page gets its channel id and the main_tab scene.
            return NewsFeedFragment.newInstance(CHANNELS[position].index, "main_tab");
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return CHANNELS[position].label;
        }
    }
}
