/*
 * A FrameLayout for splash content that cannot be hidden: setVisibility drops GONE and INVISIBLE
 * and passes any other value on to the framework. All three constructors chain to the
 * three-argument one.
 */
package com.to.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ToSplashContainerLayout extends FrameLayout {
    private static final String TAG = "ToSplashContainerLayout";

    public ToSplashContainerLayout(@NonNull Context context) {
        this(context, null);
    }

    public ToSplashContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToSplashContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    // 忽略隐藏请求，容器始终保持可见
    @Override
    public void setVisibility(int visibility) {
        // Of the three standard visibility constants, only VISIBLE reaches super.
        if (View.GONE != visibility && View.INVISIBLE != visibility) {
            super.setVisibility(visibility);
        }
    }

    private void init() {
    }

}
