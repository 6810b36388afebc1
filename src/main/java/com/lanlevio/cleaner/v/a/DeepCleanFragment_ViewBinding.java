/*
 * Binds DeepCleanFragment's view fields to views in the inflated layout by id, and clears them
 * again. ButterKnife's findRequired helpers throw if an id is missing or the view has the wrong
 * type, so the layout must contain every listed view.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.fragment.deepclean.DeepFuncView;
import com.lanlevio.cleaner.v.widget.MainHeaderView;
import com.lanlevio.cleaner.v.widget.MemoryProgress;

/**
 * Each instance serves one fragment view. After unbind it holds no reference to the fragment.
 */
public class DeepCleanFragment_ViewBinding implements Unbinder {
  private DeepCleanFragment target;

  @UiThread
  public DeepCleanFragment_ViewBinding(DeepCleanFragment target, View source) {
    this.target = target;

    target.mTopBgView = Utils.findRequiredView(source, R.id.v_top_bg, "field 'mTopBgView'");
    target.mTvMemDesc = Utils.findRequiredViewAsType(source, R.id.tv_mem_desc, "field 'mTvMemDesc'", TextView.class);
    target.mTvMemAvailable = Utils.findRequiredViewAsType(source, R.id.tv_mem_available, "field 'mTvMemAvailable'", TextView.class);
    target.mTvMemPercent = Utils.findRequiredViewAsType(source, R.id.tv_mem_percent, "field 'mTvMemPercent'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mMemoryProgress = Utils.findRequiredViewAsType(source, R.id.memory_progress, "field 'mMemoryProgress'", MemoryProgress.class);
    target.mDeepFuncView = Utils.findRequiredViewAsType(source, R.id.deep_func_view, "field 'mDeepFuncView'", DeepFuncView.class);
    target.mMainHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mMainHeaderView'", MainHeaderView.class);
    target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'mFlAdContainer'", FrameLayout.class);
  }

  /**
   * A second call throws. Clearing target first drops this binding's hold on the fragment, and the
   * nulled fields are why the fragment's ad callback checks its container for null.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeepCleanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBgView = null;
    target.mTvMemDesc = null;
    target.mTvMemAvailable = null;
    target.mTvMemPercent = null;
    target.mRecyclerView = null;
    target.mMemoryProgress = null;
    target.mDeepFuncView = null;
    target.mMainHeaderView = null;
    target.mFlAdContainer = null;
  }
}
