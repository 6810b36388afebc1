/*
 * Connects DeepFileDetailFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it and assigns it to the fragment's field. It also sends taps on the delete
 * text and the check-all row to the fragment's onClick, which tells them apart by view id. unbind
 * undoes the binding once, nulling the fields and removing both listeners.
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

public class DeepFileDetailFragment_ViewBinding implements Unbinder {

    private DeepFileDetailFragment target;

    private View viewDelete;
    private View viewCheckAll;

    @UiThread
    public DeepFileDetailFragment_ViewBinding(final DeepFileDetailFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the field, if the id is missing from the layout or the view
        // has another type, so layout mismatches surface when the view is bound.
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mContentLay = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'mContentLay'", ViewGroup.class);
        target.mDetailRcv = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mDetailRcv'", RecyclerView.class);
        target.mEmptyLay = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'mEmptyLay'", ViewGroup.class);
        target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectedCountTv'", TextView.class);
        // Found once and used twice: cast for the mDeleteTv field and kept as the click source.
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'");
        target.mDeleteTv = Utils.castView(view, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
        viewDelete = view;
        // DebouncingOnClickListener drops rapid repeat clicks before onClick runs, ahead of the
        // fragment's ClickThrottle check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'mCheckIv'", ImageView.class);
        // The check-all row is bound only for clicks; keeping the view lets unbind remove its
        // listener.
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
        DeepFileDetailFragment target = this.target;
        // Unbinding twice throws, so each binding must be released exactly once.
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

        // Removing the listeners drops the references they hold to the fragment.
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewCheckAll.setOnClickListener(null);
        viewCheckAll = null;
    }
}
