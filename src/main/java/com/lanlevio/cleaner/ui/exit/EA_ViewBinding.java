/*
 * Binds the exit screen's Lottie view and ad container, searching either the window's decor view
 * or a given root, and clears both fields on unbind.
 */
package com.lanlevio.cleaner.ui.exit;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;

public class EA_ViewBinding implements Unbinder {
  private EA target;

  @UiThread
  public EA_ViewBinding(EA target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EA_ViewBinding(EA target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type; the
    // quoted field name goes into that message.
    target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'mAnimationView'", LottieAnimationView.class);
    target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'mFlAdContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EA target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnimationView = null;
    target.mFlAdContainer = null;
  }
}
