/*
 * Draws a horizontal progress bar as two vertically centered rounded rectangles: a full-width
 * track and a fill inset by barMargin on both sides. Attributes supply the heights, colors, corner
 * radii and margin. onSizeChanged places both rectangles and reapplies the stored percent.
 * setPercent stores a new fraction, where 1 fills the width between the margins, and either jumps
 * to it or animates the fill from zero.
 */
package com.to.withdraw.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.to.tosdk.R;

public class ProgressView extends View {
    private Paint bgPaint = new Paint();
    private Paint progressPaint = new Paint();
    private RectF bgRect = new RectF();
    private RectF progressRect = new RectF();
    private int bgHeight, bgColor, bgRoundCorner;
    private int progressHeight, progressColor, progressRoundCorner;
    //横向的边距
    private int barMargin;
    /**
     * Last requested fraction, kept so it can be redrawn after a resize.
     */
    private float currentPercent;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaint(bgPaint, bgColor);
        initPaint(progressPaint, progressColor);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        // The fallback sizes are raw pixels, 36px high with 18px radii, not density-scaled values.
        bgHeight = ta.getDimensionPixelSize(R.styleable.ProgressView_bg_height, 36);
        bgColor = ta.getColor(R.styleable.ProgressView_bg_color, 0xfff6f6f6);
        bgRoundCorner = ta.getDimensionPixelSize(R.styleable.ProgressView_bg_round_conner, 18);
        progressHeight = ta.getDimensionPixelSize(R.styleable.ProgressView_progress_height, 36);
        progressColor = ta.getColor(R.styleable.ProgressView_progress_color, 0xffff630e);
        progressRoundCorner = ta.getDimensionPixelSize(R.styleable.ProgressView_progress_round_conner, 18);
        barMargin = ta.getDimensionPixelSize(R.styleable.ProgressView_bp_margin, 0);
        ta.recycle();
    }

    private void initPaint(Paint paint, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The track spans the full width and is centered vertically: h = 60 with bgHeight 36 gives
        // top 12 and bottom 48.
        bgRect.set(0, (h - bgHeight) / 2f, w, (h - bgHeight) / 2f + bgHeight);
        // Starts with zero width at the left margin; updateProgressRect right after sets the real
        // right edge.
        progressRect.set(barMargin, (h - progressHeight) / 2f, barMargin, (h - progressHeight) / 2f + progressHeight);
        updateProgressRect(currentPercent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the height at least bgHeight so the track is not clipped when the parent offers
        // less.
        setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), bgHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(bgRect, bgRoundCorner, bgRoundCorner, bgPaint);
        canvas.drawRoundRect(progressRect, progressRoundCorner, progressRoundCorner, progressPaint);
    }

    public void setCurrentPercent(float percent) {
        setPercent(percent, false);
    }

    public void setPercent(float percent, boolean animate) {
        // Exact float equality; an unchanged value returns early, so a repeat call neither redraws
        // nor restarts an animation.
        if (currentPercent == percent) return;
        currentPercent = percent;
        if (getWidth() > 0 && getHeight() > 0) {
            // Both branches read currentPercent only when animateProgress runs, so the newest
            // stored value is the one drawn.
            animateProgress(animate);
        } else {
            //view未进行绘制，此时对其赋值会失效，稍作延迟
            post(new Runnable() {
                @Override
                public void run() {
                    animateProgress(animate);
                }
            });
        }
    }

    private void animateProgress(boolean animate) {
        if (animate) {
            // Always animates from 0 over 1000 ms, so a change from 0.5 to 0.7 empties the bar and
            // refills it to 0.7.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, currentPercent).setDuration(1000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    updateProgressRect(value);
                }
            });
            valueAnimator.start();
        } else {
            updateProgressRect(currentPercent);
        }
    }

    /**
     * 根据百分比更新进度矩形框
     *
     * @param percent 百分比
     */
    private void updateProgressRect(float percent) {
        // Right edge = margin + inner width × percent: width 300, margin 10 and percent 0.5 give
        // 10 + 280 × 0.5 = 150.
        progressRect.set(barMargin, (getHeight() - progressHeight) / 2, barMargin + (getWidth() - barMargin * 2) * percent, (getHeight() - progressHeight) / 2 + progressHeight);
        invalidate();
    }


}
