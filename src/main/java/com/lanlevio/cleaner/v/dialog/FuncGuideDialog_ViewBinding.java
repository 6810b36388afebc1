/*
 * Connects FuncGuideDialog's banner, title, description and action views to its layout and routes
 * taps on three views to three handlers. The constructor binds everything at once, and unbind
 * clears the fields and listeners. Only the action view is both a field and a click target.
 */
package com.lanlevio.cleaner.v.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class FuncGuideDialog_ViewBinding implements Unbinder {
    private FuncGuideDialog target;

    private View actionView;
    private View rootView;
    private View closeView;

    @UiThread
    public FuncGuideDialog_ViewBinding(final FuncGuideDialog target, View source) {
        this.target = target;

        View view;
        target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'mIvBanner'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        // The action view gets one lookup that serves both the mTvAction field and its click
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'mTvAction' and method 'onAction'");
        target.mTvAction = Utils.castView(view, R.id.tv_action, "field 'mTvAction'", TextView.class);
        this.actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAction();
            }
        });
        // The root view is bound only for its click, with no field on the fragment; a tap that
        // reaches it goes to onMisClick.
        view = Utils.findRequiredView(source, R.id.root, "method 'onMisClick'");
        this.rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMisClick();
            }
        });
        // The close view is likewise bound only for its click and goes to onClose.
        view = Utils.findRequiredView(source, R.id.v_close, "method 'onClose'");
        this.closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FuncGuideDialog target = this.target;
        // Throws on a repeated unbind, so the binder must be released exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBanner = null;
        target.mTvTitle = null;
        target.mTvDesc = null;
        target.mTvAction = null;

        // All three listeners are detached, so none of the views keeps a path back to the fragment
        // after unbind.
        this.actionView.setOnClickListener(null);
        this.actionView = null;
        this.rootView.setOnClickListener(null);
        this.rootView = null;
        this.closeView.setOnClickListener(null);
        this.closeView = null;
    }
}
