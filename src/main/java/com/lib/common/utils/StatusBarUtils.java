package com.lib.common.utils;

import android.content.Context;
import android.view.View;

import com.to.base.common.StatusBarHelper;

public class StatusBarUtils {

    /**
     * Pads the toolbar's top by the status bar's height.
     */
    public static void setupToolbarPadding(Context context, View toolbar) {
        StatusBarHelper.setTitleBarPadding(context, toolbar);
    }
}
