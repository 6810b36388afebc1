/*
 * Connects the fragment's RecyclerView field to the rcv_detail view of the inflated layout. unbind
 * clears that reference again and may run only once for each binding.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class LargeFileDetailGroupFragment_ViewBinding implements Unbinder {
    private LargeFileDetailGroupFragment target;

    @UiThread
    public LargeFileDetailGroupFragment_ViewBinding(LargeFileDetailGroupFragment target, View source) {
        this.target = target;

        // Throws an exception naming the field if the layout has no rcv_detail view or that view
        // is not a RecyclerView.
        target.mDetailRcv = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mDetailRcv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LargeFileDetailGroupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDetailRcv = null;
    }
}
