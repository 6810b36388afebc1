/*
 * Connects a ScreenshotAdapter cell holder to its layout by finding the three required image views
 * and storing them in the holder. unbind clears those fields and may run only once; a second call
 * throws.
 */
package com.lanlevio.cleaner.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class ScreenshotAdapter$ScreenshotHolder_ViewBinding implements Unbinder {
    private ScreenshotAdapter.ScreenshotHolder target;

    @UiThread
    public ScreenshotAdapter$ScreenshotHolder_ViewBinding(ScreenshotAdapter.ScreenshotHolder target,
                                                          View source) {
        this.target = target;

        // Each lookup fails with an error naming the field when the view is missing or of another
        // type.
        target.ivScreenshot = Utils.findRequiredViewAsType(source, R.id.iv_screenshot, "field 'ivScreenshot'", ImageView.class);
        target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScreenshotAdapter.ScreenshotHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivScreenshot = null;
        target.ivAdd = null;
        target.ivDelete = null;
    }
}
