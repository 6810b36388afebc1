/*
 * Binds MainActivity's three @BindView fields to the views with matching ids and clears them again
 * on unbind. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * throws when a view is missing or has the wrong type, naming the field in its message.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.MainTabLayout;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; once it is null the binding counts as cleared, and a second unbind
   * throws IllegalStateException.
   */
  private MainActivity activity;

  @UiThread
  public MainActivity_ViewBinding(MainActivity activity) {
    // The decor view must already hold the content layout, so this runs after setContentView.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity activity, View source) {
    this.activity = activity;
    activity.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    activity.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", MainTabLayout.class);
    activity.mflLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'mflLoading'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mViewPager = null;
    activity.mTabLayout = null;
    activity.mflLoading = null;
  }
}
