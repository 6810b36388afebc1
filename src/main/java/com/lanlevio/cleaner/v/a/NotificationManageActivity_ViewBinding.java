package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

/**
 * Binds the header, the three fragment containers and the deep-entry button of
 * NotificationManageActivity.
 */
public class NotificationManageActivity_ViewBinding implements Unbinder {
    private NotificationManageActivity target;

    private View deepEntryView;

    @UiThread
    public NotificationManageActivity_ViewBinding(NotificationManageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotificationManageActivity_ViewBinding(final NotificationManageActivity target, View source) {
        this.target = target;

        target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mCommonHeaderView'", CommonHeaderView.class);
        target.mFlShow = Utils.findRequiredViewAsType(source, R.id.fl_show, "field 'mFlShow'", FrameLayout.class);
        target.mFlClean = Utils.findRequiredViewAsType(source, R.id.fl_clean, "field 'mFlClean'", FrameLayout.class);
        target.mFlResult = Utils.findRequiredViewAsType(source, R.id.fl_result, "field 'mFlResult'", FrameLayout.class);
        deepEntryView = Utils.findRequiredView(source, R.id.btn_deep_entry, "field 'mBtnDeepEntry' and method 'onDeepEntryClick'");
        target.mBtnDeepEntry = deepEntryView;
        deepEntryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeepEntryClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationManageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonHeaderView = null;
        target.mFlShow = null;
        target.mFlClean = null;
        target.mFlResult = null;
        target.mBtnDeepEntry = null;

        deepEntryView.setOnClickListener(null);
        deepEntryView = null;
    }
}
