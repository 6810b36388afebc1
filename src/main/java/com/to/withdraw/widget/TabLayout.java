/*
 * Inflates a two-tab header with a sliding indicator and links it to a ViewPager. A tab click
 * switches the pager page and notifies the optional listener. Pager scrolling moves the indicator,
 * and page selection marks the matching tab selected. setupViewPager must run before any tab is
 * clicked, since onClick uses the pager directly.
 */
package com.to.withdraw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends FrameLayout implements View.OnClickListener {

    private OnTabClickListener listener;
    private View indicator;
    /**
     * Index in this list is the tab position: the coins tab is 0 and the cash tab is 1, matching
     * the pager pages.
     */
    private List<View> tabs = new ArrayList<>();
    private ViewPager viewPager;

    public interface OnTabClickListener {

        void onTabClick(int index);

    }

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.to_layout_withdraw_tab, this);
        initTabs();
    }

    private void initTabs() {
        indicator = findViewById(R.id.v_indicator);
        tabs.add(findViewById(R.id.ll_mine_coins));
        tabs.add(findViewById(R.id.ll_mine_cash));
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The clicked view's index in tabs serves as the page number.
        int position = tabs.indexOf(v);
        viewPager.setCurrentItem(position);
        if (listener != null) {
            listener.onTabClick(position);
        }

        // Reports the click to Sensors Data auto-tracking once the tab handling is done.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }


    private void selectTab(int position) {
        for (View tab : tabs) {
            // Marks exactly one tab selected when position is 0 or 1, and none otherwise.
            tab.setSelected(tabs.indexOf(tab) == position);
        }
    }

    public void setupViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves one tab width per page: a 400px layout with 2 tabs, halfway from page 0 to
                // page 1 (offset 0.5), shifts by 0.5 × 400 / 2 = 100px.
                indicator.setTranslationX((position + positionOffset) * getMeasuredWidth() / tabs.size());
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Selects the first tab directly, because adding the listener does not fire onPageSelected
        // for the page already shown.
        selectTab(0);
    }
}
