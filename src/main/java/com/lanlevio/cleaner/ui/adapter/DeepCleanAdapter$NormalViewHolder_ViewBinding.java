/*
 * Connects a DeepCleanAdapter row holder to its layout. The constructor finds each required view
 * in the row, stores it in the holder's fields, and wires clicks on the row root to the holder's
 * onClick. unbind reverses this and may run only once.
 */
package com.lanlevio.cleaner.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class DeepCleanAdapter$NormalViewHolder_ViewBinding implements Unbinder {
    private DeepCleanAdapter.NormalViewHolder target;

    /**
     * Kept so that unbind can detach the click listener set here.
     */
    private View rootView;

    @UiThread
    public DeepCleanAdapter$NormalViewHolder_ViewBinding(final DeepCleanAdapter.NormalViewHolder target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an error naming the field when the view is missing or of
        // another type, instead of leaving the field null.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
        rootView = view;
        // The debouncing listener ignores further clicks until it re-enables itself after a click,
        // so quick repeated taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeepCleanAdapter.NormalViewHolder target = this.target;
        // A second call throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvTitle = null;
        target.tvSubtitle = null;
        target.tvSize = null;

        rootView.setOnClickListener(null);
        rootView = null;
    }
}
