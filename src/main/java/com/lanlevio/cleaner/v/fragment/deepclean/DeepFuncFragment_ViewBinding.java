/*
 * Binds DeepFuncFragment's recycler view from the inflated layout and clears the reference again
 * in unbind.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class DeepFuncFragment_ViewBinding implements Unbinder {
  private DeepFuncFragment target;

  @UiThread
  public DeepFuncFragment_ViewBinding(DeepFuncFragment target, View source) {
    this.target = target;

    // Throws if the layout has no recycler_view2 of type RecyclerView, so the layout id and this
    // field must stay in step.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view2, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeepFuncFragment target = this.target;
    // A second unbind fails loudly instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
