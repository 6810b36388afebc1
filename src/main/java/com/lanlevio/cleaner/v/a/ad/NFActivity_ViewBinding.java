/*
 * Binds NFActivity's ad container from the decor view or a given root and sets it back to null on
 * unbind.
 */
package com.lanlevio.cleaner.v.a.ad;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class NFActivity_ViewBinding implements Unbinder {
  private NFActivity target;

  @UiThread
  public NFActivity_ViewBinding(NFActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NFActivity_ViewBinding(NFActivity target, View source) {
    this.target = target;

    // Throws if fl_ad_container is missing from the layout or is not a FrameLayout.
    target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'mFlAdContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NFActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlAdContainer = null;
  }
}
