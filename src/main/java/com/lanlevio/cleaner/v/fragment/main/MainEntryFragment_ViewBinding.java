/*
 * Binds the entry fragment's four description text views. It also makes all four cards call the
 * same clickCard method with the clicked view, and clickCard then dispatches on its id. unbind
 * clears the text fields and detaches the four listeners, and it may run only once.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class MainEntryFragment_ViewBinding implements Unbinder {
  private MainEntryFragment target;

  /**
   * The card views are held only so unbind can remove their listeners; none of them is a fragment
   * field.
   */
  private View wxCardView;

  private View accCardView;

  private View shortVideoCardView;

  private View coolCardView;

  @UiThread
  public MainEntryFragment_ViewBinding(final MainEntryFragment target, View source) {
    this.target = target;

    View view;
    target.mTvWxTotalSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvWxTotalSize'", TextView.class);
    target.mTvAccDesc = Utils.findRequiredViewAsType(source, R.id.tv_acc_desc, "field 'mTvAccDesc'", TextView.class);
    target.mTvVideoDesc = Utils.findRequiredViewAsType(source, R.id.tv_short_video_desc, "field 'mTvVideoDesc'", TextView.class);
    target.mTvCoolDesc = Utils.findRequiredViewAsType(source, R.id.tv_cool_desc, "field 'mTvCoolDesc'", TextView.class);
    // The description names only the method because the card has no field binding; it appears in
    // the error raised if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.card_wx, "method 'clickCard'");
    wxCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so clickCard can tell the four cards apart by id.
        target.clickCard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_acc, "method 'clickCard'");
    accCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_short_video, "method 'clickCard'");
    shortVideoCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_cool, "method 'clickCard'");
    coolCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCard(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainEntryFragment target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWxTotalSize = null;
    target.mTvAccDesc = null;
    target.mTvVideoDesc = null;
    target.mTvCoolDesc = null;

    // Clearing each listener drops the path from the card view back to the fragment through its
    // anonymous listener.
    wxCardView.setOnClickListener(null);
    wxCardView = null;
    accCardView.setOnClickListener(null);
    accCardView = null;
    shortVideoCardView.setOnClickListener(null);
    shortVideoCardView = null;
    coolCardView.setOnClickListener(null);
    coolCardView = null;
  }
}
