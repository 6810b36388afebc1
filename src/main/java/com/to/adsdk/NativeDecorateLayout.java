/*
 * Frame layout that can show a rotating decorative view one second after startDelayedAnimation is
 * called. The visible flag, set through setAnimationEnabled or resetLoading, decides whether the
 * delayed task shows the view, and turning it off also removes any view already showing. Detaching
 * from the window stops the animation but keeps the view as a child.
 */
package com.to.adsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.to.tosdk.R;

public class NativeDecorateLayout extends FrameLayout {
    /**
     * Current rotating child, or null when none is shown.
     */
    private View loadingView;
    /**
     * Read when the delayed task runs, so disabling within that second stops the view from
     * appearing.
     */
    private boolean visible = true;
    
    public NativeDecorateLayout(@NonNull Context context) {
        this(context, null);
    }
    
    public void resetLoading() {
        setAnimationEnabled(true);
    }
    
    /**
     * removeAllViews drops every child, not only an earlier rotating view.
     */
    private void showRotatingView() {
        if (!visible) return;
        
        removeAllViews();
        
        int half = getWidth() / 2;
        int halfHeight = getHeight() / 2;
        // Half the diagonal: for 200x100, sqrt(100*100 + 50*50) = 111, so the spinning square
        // reaches the layout's corners.
        int side = (int) Math.sqrt(half * half + halfHeight * halfHeight);
        
        loadingView = new View(getContext());
        loadingView.setBackgroundResource(R.drawable.to_ad_img_color);
        
        LayoutParams layoutParams = new LayoutParams(side, side);
        layoutParams.width = side;
        layoutParams.height = side;
        layoutParams.leftMargin = half;
        // Puts the square's bottom-left corner at the layout's center, for example a top margin of
        // 50 - 111 = -61.
        layoutParams.topMargin = halfHeight - side;
        addView(loadingView, layoutParams);
        
        // The pivot at relative (0, 1) is that bottom-left corner, so the square sweeps around the
        // layout's center.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        // One full turn every 1.5 s, repeated until cleared.
        rotate.setDuration(1500);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        
        loadingView.startAnimation(rotate);
    }
    
    /**
     * Both true and false remove the current view; true only lets a later delayed task show a new
     * one.
     */
    public void setAnimationEnabled(boolean visible) {
        this.visible = visible;
        
        if (loadingView != null) {
            loadingView.clearAnimation();
            removeView(loadingView);
            loadingView = null;
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loadingView != null) {
            loadingView.clearAnimation();
        }
    }
    
    public NativeDecorateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Each call posts its own task, and each task that runs replaces whatever children are there
     * at that moment.
     */
    public void startDelayedAnimation() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showRotatingView();
            }
        }, 1000);
    }
    
    public NativeDecorateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
