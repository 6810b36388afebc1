/*
 * Connects ApkFileDetailFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it to the field's type and stores it in the fragment. It also routes taps on
 * the delete text and the check-all row to the fragment's onClick, which switches on the view id.
 * unbind reverses this once, clearing the fields and detaching both listeners so the fragment no
 * longer holds the old views.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class ApkFileDetailFragment_ViewBinding implements Unbinder {

    private ApkFileDetailFragment target;

    private View viewDelete;
    private View viewCheckAll;

    @UiThread
    public ApkFileDetailFragment_ViewBinding(final ApkFileDetailFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, when the id is absent from the layout
        // or the view has another type, so a layout change fails here at binding time.
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mContentLay = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'mContentLay'", ViewGroup.class);
        target.mDetailRcv = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mDetailRcv'", RecyclerView.class);
        target.mEmptyLay = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'mEmptyLay'", ViewGroup.class);
        target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectedCountTv'", TextView.class);
        // The delete view is both a field and a click source, so it is found once, then cast for
        // the field and kept for the listener.
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'");
        target.mDeleteTv = Utils.castView(view, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
        viewDelete = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick, ahead of
        // the fragment's own ClickThrottle check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'mCheckIv'", ImageView.class);
        // The check-all row has no field; the view is kept only so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.lay_check_all, "method 'onClick'");
        viewCheckAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ApkFileDetailFragment target = this.target;
        // A second unbind throws, so each binding must be unbound exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mHeaderView = null;
        target.mContentLay = null;
        target.mDetailRcv = null;
        target.mEmptyLay = null;
        target.mSelectedCountTv = null;
        target.mDeleteTv = null;
        target.mCheckIv = null;

        // Detaching the listeners drops the references they hold to the fragment through target.
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewCheckAll.setOnClickListener(null);
        viewCheckAll = null;
    }
}
