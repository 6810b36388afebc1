/*
 * Wires RepeatFileDetailFragment to its layout. The constructor looks up each bound view, stores
 * it in the fragment's fields, and attaches click listeners to the delete button and the
 * select-all container; both listeners forward to the fragment's onClick. unbind reverses this by
 * nulling the fields and detaching both listeners, and it throws if called a second time.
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

public class RepeatFileDetailFragment_ViewBinding implements Unbinder {
    private RepeatFileDetailFragment target;
    /**
     * The clickable views are kept here because unbind needs them to remove their listeners after
     * the fragment's fields have been cleared.
     */
    private View deleteView;

    private View checkAllView;

    @UiThread
    public RepeatFileDetailFragment_ViewBinding(RepeatFileDetailFragment target, View source) {
        this.target = target;

        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mContentLay = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'mContentLay'", ViewGroup.class);
        target.mEmptyLay = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'mEmptyLay'", ViewGroup.class);
        target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectedCountTv'", TextView.class);
        // The delete button is both a bound field and a click target. It is found once and then
        // cast, and the error message names both uses.
        View deleteTv = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'");
        target.mDeleteTv = Utils.castView(deleteTv, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
        deleteView = deleteTv;
        // Clicks go through ButterKnife's debouncing listener before they reach the fragment's
        // onClick.
        deleteTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'mCheckIv'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mRecyclerView'", RecyclerView.class);
        // lay_check_all has no field in the fragment, only a click handler, so the reference kept
        // here is the only one that points at it.
        View view = Utils.findRequiredView(source, R.id.lay_check_all, "method 'onClick'");
        checkAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RepeatFileDetailFragment target = this.target;
        // Calling unbind a second time on the same binding is an error, not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeaderView = null;
        target.mContentLay = null;
        target.mEmptyLay = null;
        target.mSelectedCountTv = null;
        target.mDeleteTv = null;
        target.mCheckIv = null;
        target.mRecyclerView = null;

        deleteView.setOnClickListener(null);
        deleteView = null;
        checkAllView.setOnClickListener(null);
        checkAllView = null;
    }
}
