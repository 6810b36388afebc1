package com.lib.common.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * app.dialog.BaseDialogFragment (window setup, one dialog at a time per manager) under the hook
 * names the cleaner's dialogs override; their views are bound with ButterKnife before initViews.
 */
public abstract class BaseDialogFragment extends app.dialog.BaseDialogFragment {
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected void initViews(View view) {
    }

    protected int getWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected int getAnimStyle() {
        return 0;
    }

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    /**
     * Whether the back key closes the dialog.
     */
    protected boolean isBackCancelable() {
        return true;
    }

    @Override
    protected int layoutId() {
        return getLayoutId();
    }

    @Override
    protected int width() {
        return getWidth();
    }

    @Override
    protected int gravity() {
        return getGravity();
    }

    @Override
    protected int windowAnimations() {
        return getAnimStyle();
    }

    @Override
    protected boolean cancelableOnTouchOutside() {
        return isCancelableOnTouchOutside();
    }

    @Override
    protected boolean shouldInterceptBackKey() {
        return !isBackCancelable();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
