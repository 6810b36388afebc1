/*
 * Binds the fragment's annotated view fields for ButterKnife. The constructor finds each view by
 * id inside the source view and assigns it to the matching field, and findRequiredViewAsType fails
 * when a view is missing or has the wrong type. unbind sets all of those fields back to null.
 */
package com.lanlevio.cleaner.v.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.google.android.material.appbar.AppBarLayout;

public class CommonCleanResultFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; a null target marks the bindings as cleared.
     */
    private CommonCleanResultFragment target;

    @UiThread
    public CommonCleanResultFragment_ViewBinding(CommonCleanResultFragment target, View source) {
        this.target = target;

        // The description strings name the fields in the errors thrown when a lookup fails.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubtitle'", TextView.class);
        target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", ViewGroup.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mIvRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'mIvRefresh'", ImageView.class);
        target.mFlRefresh = Utils.findRequiredViewAsType(source, R.id.fl_refresh, "field 'mFlRefresh'", FrameLayout.class);
        // mRefreshingView is declared as a plain View, so it uses the untyped lookup.
        target.mRefreshingView = Utils.findRequiredView(source, R.id.ll_refreshing, "field 'mRefreshingView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonCleanResultFragment target = this.target;
        // A second unbind call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later call is rejected by the check
        // above.
        this.target = null;

        target.mTvTitle = null;
        target.mTvSubtitle = null;
        target.mAdLayout = null;
        target.mRecyclerView = null;
        target.mCoordinatorLayout = null;
        target.mAppBarLayout = null;
        target.mIvRefresh = null;
        target.mFlRefresh = null;
        target.mRefreshingView = null;
    }
}
