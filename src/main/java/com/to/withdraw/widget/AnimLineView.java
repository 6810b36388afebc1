/*
 * Draws one vertical line, as wide as the view, down the horizontal middle, and animates its
 * length from the top edge as a fraction of the view height. Callers pass fractions in 0..1.
 * animateRange posts the work so it runs after layout, when onSizeChanged has stored the size.
 * Each animator frame then turns the fraction into currentLength and redraws, and the duration
 * scales with the covered fraction.
 */
package com.to.withdraw.widget;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

public class AnimLineView extends View {

    /**
     * Milliseconds for a full 0-to-1 sweep; shorter ranges get a proportional share.
     */
    private static final int ANIMATION_DURATION = 750;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineWidth, lineHeight;
    /**
     * Drawn length in pixels from the top edge; it changes only through animation frames.
     */
    private float currentLength;


    public AnimLineView(Context context) {
        this(context,null);
    }

    public AnimLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xff4a9eff);
    }


    public void animateTo(float end, final AnimatorListenerAdapter listener) {
        // Always starts from zero, so a line already drawn snaps back to empty on the first frame.
        animateRange(0f, end, listener);
    }

    public void animateRange(@FloatRange(from = 0, to = 1) final float start,
                             @FloatRange(from = 0, to = 1) final float end,
                             final AnimatorListenerAdapter listener) {
        // Posted so the animation starts after layout; before that lineHeight is 0 and every frame
        // would draw nothing.
        this.post(new Runnable() {
            @Override
            public void run() {
                animateLine(start, end, listener);
            }
        });
    }

    private void animateLine(float start, float end, AnimatorListenerAdapter listener) {
        // Only growing ranges animate; for equal or shrinking ranges no animator starts and the
        // listener never fires.
        if (start >= end) {
            return;
        }
        // Example: start 0.2 and end 0.6 give 750 * 0.4 = 300 ms.
        float duration = ANIMATION_DURATION * ((end - start) / 1f);
        ValueAnimator animator = ValueAnimator.ofFloat(start, end).setDuration((int)duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Fraction into pixels: value 0.5 on a 200px-tall view draws 100px.
                currentLength = lineHeight * value;
                invalidate();
            }
        });
        animator.addListener(listener);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(lineWidth / 2f, 0, lineWidth / 2f, currentLength, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        lineWidth = w;
        lineHeight = h;
        // Stroke as wide as the view, so the centered line covers it edge to edge.
        paint.setStrokeWidth(w);

    }
}
