/*
 * Binds the cleaner fragment's views by id onto its fields, and sends clicks on the one-key-clean
 * and rubbish-detail text views to the fragment's two handlers. The constructor does every lookup
 * and wires both listeners at once. unbind reverses this: it clears the fragment's six view fields
 * and detaches both listeners, and it may run only once per binding.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.MemoryProgress;

public class MainCleanerFragment_ViewBinding implements Unbinder {
  private MainCleanerFragment target;

  /**
   * Held only so unbind can detach the click listener; the fragment's mTvOneKeyClean field refers
   * to the same view.
   */
  private View oneKeyCleanView;

  /**
   * Same role as oneKeyCleanView, for the rubbish-detail view.
   */
  private View rubbishDetailView;

  @UiThread
  public MainCleanerFragment_ViewBinding(final MainCleanerFragment target, View source) {
    this.target = target;

    View view;
    target.mTvRubbishSize = Utils.findRequiredViewAsType(source, R.id.tv_rubbish_size, "field 'mTvRubbishSize'", TextView.class);
    target.mTvRubbishNone = Utils.findRequiredViewAsType(source, R.id.tv_rubbish_none, "field 'mTvRubbishNone'", TextView.class);
    target.mFingerGuideVs = Utils.findRequiredViewAsType(source, R.id.vs_finger_guide, "field 'mFingerGuideVs'", ViewStub.class);
    // The lookup and the cast are separate steps so that one view can serve both as a field and as
    // a click source. The description string names both uses in the error raised when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_one_key_clean, "field 'mTvOneKeyClean' and method 'onOneKeyClick'");
    target.mTvOneKeyClean = Utils.castView(view, R.id.tv_one_key_clean, "field 'mTvOneKeyClean'", TextView.class);
    oneKeyCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOneKeyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rubbish_detail, "field 'mTvRubbishDetail' and method 'onRubbishDetailClick'");
    target.mTvRubbishDetail = Utils.castView(view, R.id.tv_rubbish_detail, "field 'mTvRubbishDetail'", TextView.class);
    rubbishDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRubbishDetailClick();
      }
    });
    target.mMemoryProgress = Utils.findRequiredViewAsType(source, R.id.clean_progress, "field 'mMemoryProgress'", MemoryProgress.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainCleanerFragment target = this.target;
    // A second call finds target already null and throws, instead of clearing fields and listeners
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRubbishSize = null;
    target.mTvRubbishNone = null;
    target.mFingerGuideVs = null;
    target.mTvOneKeyClean = null;
    target.mTvRubbishDetail = null;
    target.mMemoryProgress = null;

    oneKeyCleanView.setOnClickListener(null);
    oneKeyCleanView = null;
    rubbishDetailView.setOnClickListener(null);
    rubbishDetailView = null;
  }
}
