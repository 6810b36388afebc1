/*
 * Builds the main tab bar and syncs it with a ViewPager. On inflation it adds a tab layout into
 * itself and collects two or four tab views, depending on the flow-info switch. The position of
 * each view in tabViews is its page index, and that index drives taps, indicator sliding and
 * selection. setupViewPager must be called after inflation, because its callbacks use the
 * indicator and the tab list.
 */
package com.lanlevio.cleaner.v.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.ad.config.AdConfigManager;

import java.util.ArrayList;
import java.util.List;

public class MainTabLayout extends FrameLayout implements View.OnClickListener {

  public static final int TAB_ONE = 1;
  public static final int TAB_TWO = 2;
  public static final int TAB_THREE = 3;

  /**
   * Order matters: list index equals ViewPager page index for taps, the indicator and selection.
   */
  private List<View> tabViews = new ArrayList<>();
  private ViewPager viewPager;
  private View indicator;

  public MainTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    int index = tabViews.indexOf(v);
    if (viewPager != null) {
      viewPager.setCurrentItem(index);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Inflating here rather than in the constructor adds the tab layout after any XML children of
    // this frame.
    inflate(getContext(), R.layout.tab_constraint_layout, this);
    indicator = findViewById(R.id.v_indicator);

    tabViews.add(findViewById(R.id.ll_clean));
    tabViews.add(findViewById(R.id.ll_phone));

    boolean isFlowInfoEnabled = AdConfigManager.isFlowInfoEnabled();
    // With flow info off, the video and feeds views stay in the layout but are hidden and left out
    // of the list, giving two tabs instead of four.
    if (!isFlowInfoEnabled) {
      findViewById(R.id.ll_video).setVisibility(GONE);
      findViewById(R.id.ll_feeds).setVisibility(GONE);
    } else {
      tabViews.add(findViewById(R.id.ll_video));
      tabViews.add(findViewById(R.id.ll_feeds));
    }

    for (View v: tabViews) {
      v.setOnClickListener(this);
    }
  }

  public void setupViewPager(ViewPager viewPager) {
    this.viewPager = viewPager;
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator moves by one tab width per page. Example: width 1080 and 4 tabs, position
        // 1 with offset 0.5 gives 1.5 × 1080 / 4 = 405 px.
        indicator.setTranslationX(((position + positionOffset) * getMeasuredWidth()) / tabViews.size());
      }

      @Override
      public void onPageSelected(int position) {
        updateSelection(position);
      }
    });
    // Marks the first tab selected and reports its show event before the pager sends any page
    // callback.
    updateSelection(0);
  }

  private void updateSelection(int position) {
    int selectedTabId = 0;
    for (View v: tabViews) {
      // selectedTabId stays 0 when position matches no listed tab, and then no event is reported.
      boolean select = tabViews.indexOf(v) == position;
      v.setSelected(select);
      if (select) {
        selectedTabId = v.getId();
      }
    }
    if (selectedTabId != 0) {
      switch (selectedTabId) {
        case R.id.ll_clean:
          UmengEventBuilder.create("show_clean").report();
          break;
        case R.id.ll_phone:
          UmengEventBuilder.create("show_deep_clean_detail").report();
          break;
        case R.id.ll_video:
          UmengEventBuilder.create("show_video").report();
          break;
        case R.id.ll_feeds:
          UmengEventBuilder.create("show_news").report();
          break;
      }
    }
  }

  public void selectDefaultTab() {
    if (viewPager != null) {
      // Index 1 is the second view in tabViews, the ll_phone tab.
      viewPager.setCurrentItem(1);
    }
  }
}
