/*
 * Binds NotificationCleanFragment's five view fields from its inflated layout, wires the action
 * view's clicks to onAction, and undoes all of it in unbind. Each lookup is required, so a layout
 * missing any of these ids fails when the binding is constructed rather than at first use.
 */
package com.lanlevio.cleaner.v.fragment.notification;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.to.base.ui.widget.SafeLottieAnimationView;

public class NotificationCleanFragment_ViewBinding implements Unbinder {
  private NotificationCleanFragment target;

  private View actionView;

  @UiThread
  public NotificationCleanFragment_ViewBinding(NotificationCleanFragment target, View view) {
    this.target = target;

    target.mClPermission = Utils.findRequiredViewAsType(view, R.id.cl_permission, "field 'mClPermission'", ConstraintLayout.class);
    View view1 = Utils.findRequiredView(view, R.id.tv_action, "field 'mTvAction' and method 'onAction'");
    target.mTvAction = Utils.castView(view1, R.id.tv_action, "field 'mTvAction'", TextView.class);
    // The action view is kept so that unbind can detach its listener, which holds a reference to
    // target.
    actionView = view1;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onAction once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction();
      }
    });
    target.mTvState = Utils.findRequiredViewAsType(view, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLottieAnimationView = Utils.findRequiredViewAsType(view, R.id.lottie_animation, "field 'mLottieAnimationView'", SafeLottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationCleanFragment target = this.target;
    // unbind may run only once; a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClPermission = null;
    target.mTvAction = null;
    target.mTvState = null;
    target.mTvTitle = null;
    target.mLottieAnimationView = null;

    actionView.setOnClickListener(null);
    actionView = null;
  }
}
