/*
 * Looks up the Lottie view in the inflated layout and stores it in the detection fragment's field.
 * unbind clears that field and throws if it is called twice.
 */
package com.lanlevio.cleaner.v.fragment.cctv;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;

public class CctvDetectFragment_ViewBinding implements Unbinder {
  private CctvDetectFragment target;

  @UiThread
  public CctvDetectFragment_ViewBinding(CctvDetectFragment target, View source) {
    this.target = target;

    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'mLottieAnimationView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CctvDetectFragment target = this.target;
    // A null target means unbind already ran, so the second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLottieAnimationView = null;
  }
}
