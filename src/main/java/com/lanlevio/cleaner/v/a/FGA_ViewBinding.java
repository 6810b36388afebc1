/*
 * Binds FGA's three view fields by id and routes clicks on the root view to onPageClick; unbind
 * reverses both. The one-argument constructor uses the window's decor view as the search root, so
 * setContentView must already have run.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class FGA_ViewBinding implements Unbinder {
  private FGA target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View rootView;

  @UiThread
  public FGA_ViewBinding(FGA target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FGA_ViewBinding(final FGA target, View source) {
    this.target = target;

    View view;
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mIvFinger = Utils.findRequiredViewAsType(source, R.id.iv_finger, "field 'mIvFinger'", ImageView.class);
    target.mIvBtn = Utils.findRequiredViewAsType(source, R.id.iv_btn, "field 'mIvBtn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.root, "method 'onPageClick'");
    rootView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap calls finish
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPageClick();
      }
    });
  }

  /**
   * A second call throws IllegalStateException. Removing the listener stops late clicks from
   * reaching the released activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    FGA target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDesc = null;
    target.mIvFinger = null;
    target.mIvBtn = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
