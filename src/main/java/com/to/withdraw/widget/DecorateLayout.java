/*
 * Fills the layout with a colored square that spins forever about the layout center. startRotation
 * posts its work so the measured size is known. The posted work replaces all children with a
 * square whose bottom-left corner sits at the center and rotates it about that corner. The
 * animation is cleared when the layout leaves the window.
 */
package com.to.withdraw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.to.tosdk.R;

/**
 * 外圈的旋转View
 */
public class DecorateLayout extends FrameLayout {

    private View rotatingView;
    private int color;

    public DecorateLayout(@NonNull Context context) {
        this(context, null);
    }

    public DecorateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public DecorateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DecorateLayout);
        // Square color from dl_color, with a fixed opaque color as the fallback.
        color = ta.getColor(R.styleable.DecorateLayout_dl_color, 0xffffc341);
        ta.recycle();
    }

    public void startRotation() {
        post(new Runnable() {
            @Override
            public void run() {
                addRotatingView();
            }
        });
    }

    private void addRotatingView() {
        // Also drops any square from an earlier call, so repeated startRotation calls keep only
        // one.
        this.removeAllViews();
        int width = getWidth(), height = getHeight();
        int halfWidth = width / 2, halfHeight = height / 2;
        // The square's side is the center-to-corner distance: a 200x100 layout gives sqrt(100² +
        // 50²) ≈ 111px.
        int squareDiagonal = (int) Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);
        rotatingView = new View(getContext());
        rotatingView.setBackgroundColor(color);
        LayoutParams params = new LayoutParams(squareDiagonal, squareDiagonal);
        params.width = params.height = squareDiagonal;
        // The left edge at the center x and the bottom edge at the center y put the square's
        // bottom-left corner on the layout center.
        params.leftMargin = halfWidth;
        params.topMargin = halfHeight - squareDiagonal;
        addView(rotatingView, params);
        // The pivot is at 0% of its own width and 100% of its own height, its bottom-left corner,
        // which is the layout center.
        RotateAnimation anim = new RotateAnimation(
                0,
                360,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                1
        );
        anim.setDuration(1500);
        anim.setInterpolator(new LinearInterpolator());
        // -1 is Animation.INFINITE, so the square keeps spinning until the animation is cleared.
        anim.setRepeatCount(-1);
        rotatingView.startAnimation(anim);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null if startRotation never ran or its posted work has not executed yet.
        if (rotatingView != null) {
            rotatingView.clearAnimation();
        }
    }
}
