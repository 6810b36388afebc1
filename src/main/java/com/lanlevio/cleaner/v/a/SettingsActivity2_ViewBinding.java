/*
 * Butter Knife binding for SettingsActivity2 that looks up the toolbar and both RecyclerViews by
 * id and assigns them to the activity's fields, and clears them again on unbind.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class SettingsActivity2_ViewBinding implements Unbinder {
    private SettingsActivity2 target;

    @UiThread
    public SettingsActivity2_ViewBinding(SettingsActivity2 target) {
        // With only an activity, the search root is the window's decor view, so the layout must be
        // set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity2_ViewBinding(SettingsActivity2 target, View source) {
        this.target = target;

        // Throws if a view with this id is missing or has another type. The quoted field name is
        // used in that error message.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", CommonHeaderView.class);
        target.mRvPush = Utils.findRequiredViewAsType(source, R.id.rv_push, "field 'mRvPush'", RecyclerView.class);
        target.mRvMore = Utils.findRequiredViewAsType(source, R.id.rv_more, "field 'mRvMore'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsActivity2 target = this.target;
        // Unbind may run only once, and a second call fails here instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.mRvPush = null;
        target.mRvMore = null;
    }
}
