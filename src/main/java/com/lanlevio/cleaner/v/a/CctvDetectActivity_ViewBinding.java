/*
 * Assigns CctvDetectActivity's header and both fragment frames from a root view, and routes clicks
 * on the deep entry button to onDeepEntryClick; unbind reverses both. Every lookup is required, so
 * the layout must contain all four ids.
 */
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

public class CctvDetectActivity_ViewBinding implements Unbinder {
    private CctvDetectActivity target;

    /**
     * Held only so that unbind can remove its listener.
     */
    private View deepEntryView;

    @UiThread
    public CctvDetectActivity_ViewBinding(CctvDetectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CctvDetectActivity_ViewBinding(final CctvDetectActivity target, View source) {
        this.target = target;

        target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mCommonHeaderView'", CommonHeaderView.class);
        target.mFlDetect = Utils.findRequiredViewAsType(source, R.id.fragment_detect, "field 'mFlDetect'", FrameLayout.class);
        target.mFlResult = Utils.findRequiredViewAsType(source, R.id.fragment_result, "field 'mFlResult'", FrameLayout.class);
        deepEntryView = Utils.findRequiredView(source, R.id.btn_deep_entry, "method 'onDeepEntryClick'");
        // Debouncing drops rapid repeat taps, which matters here because each tap finishes the
        // activity and posts an event.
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
        CctvDetectActivity target = this.target;
        // Fails on a second unbind, since the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonHeaderView = null;
        target.mFlDetect = null;
        target.mFlResult = null;

        // Removing the listener drops the anonymous listener's captured reference to the activity.
        deepEntryView.setOnClickListener(null);
        deepEntryView = null;
    }
}
