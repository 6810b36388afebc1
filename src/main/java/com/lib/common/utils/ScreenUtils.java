package com.lib.common.utils;

import android.content.Context;
import android.view.View;

import com.to.base.common.StatusBarHelper;

/**
 * The pages' names for moving a header view below the status bar: each pads the view's top by
 * the status bar's height (StatusBarHelper.setTitleBarPadding).
 */
public class ScreenUtils {

    public static void fitStatusBar(Context context, View view) {
        StatusBarHelper.setTitleBarPadding(context, view);
    }

    public static void adaptStatusBar(Context context, View view) {
        StatusBarHelper.setTitleBarPadding(context, view);
    }

    public static void adjustForStatusBar(Context context, View view) {
        StatusBarHelper.setTitleBarPadding(context, view);
    }

    public static void adjustHeaderPadding(Context context, View view) {
        StatusBarHelper.setTitleBarPadding(context, view);
    }

    public static void adjustStatusBar(Context context, View view) {
        StatusBarHelper.setTitleBarPadding(context, view);
    }

    public static void adjustTopInset(Context context, View view) {
        StatusBarHelper.setTitleBarPadding(context, view);
    }

    public static void applyStatusBarPadding(Context context, View view) {
        StatusBarHelper.setTitleBarPadding(context, view);
    }

    public static void setStatusBarPadding(Context context, View view) {
        StatusBarHelper.setTitleBarPadding(context, view);
    }
}
