/*
 * Connects SimilarPicCleActivity to its layout for ButterKnife. It fills the six view fields from
 * the source view. It sends stop_btn taps to onClick with the tapped view, and btn_deep_entry taps
 * to onDeepEntryClick, each through a debouncing listener. unbind nulls those fields and detaches
 * both listeners; it may run only once, and any later call throws.
 */
package com.lanlevio.cleaner.ui.similar_pic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class SimilarPicCleActivity_ViewBinding implements Unbinder {
  private SimilarPicCleActivity target;

  private View view2130;

  private View view2131;

  @UiThread
  public SimilarPicCleActivity_ViewBinding(SimilarPicCleActivity target) {
    // Without an explicit source, the activity's whole decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimilarPicCleActivity_ViewBinding(final SimilarPicCleActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is absent or the view has the wrong type, so the
    // layout must define all of them.
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mCommonHeaderView'", CommonHeaderView.class);
    target.mProgressTv = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field 'mProgressTv'", TextView.class);
    target.mFilePathTv = Utils.findRequiredViewAsType(source, R.id.file_path_tv, "field 'mFilePathTv'", TextView.class);
    target.mScanLay = Utils.findRequiredViewAsType(source, R.id.scan_lay, "field 'mScanLay'", ViewGroup.class);
    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'mLottieAnimationView'", LottieAnimationView.class);
    // The empty view is bound as a plain View, so no type check applies to it.
    target.mEmptyView = Utils.findRequiredView(source, R.id.lay_empty, "field 'mEmptyView'");
    view = Utils.findRequiredView(source, R.id.stop_btn, "method 'onClick'");
    // Stored only so unbind can clear the listener later; view2131 plays the same role for
    // btn_deep_entry.
    view2130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_deep_entry, "method 'onDeepEntryClick'");
    view2131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeepEntryClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SimilarPicCleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call hit the check above.
    this.target = null;

    target.mCommonHeaderView = null;
    target.mProgressTv = null;
    target.mFilePathTv = null;
    target.mScanLay = null;
    target.mLottieAnimationView = null;
    target.mEmptyView = null;

    view2130.setOnClickListener(null);
    view2130 = null;
    view2131.setOnClickListener(null);
    view2131 = null;
  }
}
