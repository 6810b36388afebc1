/*
 * Draws a circular progress ring: a full background circle, a progress arc starting at twelve
 * o'clock, and a white dot at the top. setProgress animates the arc's sweep and redraws on each
 * frame; stroke width and dot radius come from layout attributes.
 */
package com.lanlevio.cleaner.v.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseApplication;

public class MemoryProgress extends View {

  /**
   * Colors are read from the application context when the view is constructed, not from the view's
   * own context or theme.
   */
  private int backgroundColor = ContextCompat.getColor(BaseApplication.getInstance(), R.color.memory_progress_bg_color);
  private int progressColor = ContextCompat.getColor(BaseApplication.getInstance(), R.color.memory_progress_color);
  private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int strokeWidth;
  private int dotRadius;
  private int sweepAngle = 0;
  private int startAngle = -90;

  public MemoryProgress(Context context) {
    this(context, null);
  }

  public MemoryProgress(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MemoryProgress);
    // The indices follow the MemoryProgress styleable order; the defaults are a 10 px stroke and a
    // 5 px dot.
    strokeWidth = typedArray.getDimensionPixelSize(1, 10);
    dotRadius = typedArray.getDimensionPixelSize(0, 5);
    typedArray.recycle();

    ringPaint.setColor(progressColor);
    ringPaint.setStyle(Paint.Style.STROKE);
    ringPaint.setStrokeWidth(strokeWidth);
    ringPaint.setStrokeCap(Paint.Cap.ROUND);
    dotPaint.setColor(0xffffffff);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The arc is inset by half the stroke so the stroke stays inside the bounds. Example: stroke
    // 10 on a 200 px square gives an arc rectangle from 5 to 195.
    int padding = strokeWidth / 2;
    ringPaint.setColor(backgroundColor);
    canvas.drawArc(padding, padding, getWidth() - padding, getHeight() - padding,
        0,360, false, ringPaint);
    ringPaint.setColor(progressColor);
    // startAngle -90 places the arc's start at the top, and it sweeps clockwise by sweepAngle
    // degrees.
    canvas.drawArc(padding, padding, getWidth() - padding, getHeight() - padding,
        startAngle, sweepAngle, false, ringPaint);

    ringPaint.setColor(backgroundColor);
    // Centered horizontally at y = strokeWidth / 2, which sits on the ring's stroke line at the
    // top. The dot is drawn with dotPaint, which stays white.
    canvas.drawCircle(getWidth() / 2, strokeWidth / 2, dotRadius, dotPaint);
  }

  public void setProgress(@FloatRange(from = 0.0, to = 1.0) float progress) {
    // The cast truncates: 0.25 gives 90 degrees, a quarter ring, and 0.999 gives 359. Each call
    // starts its own 500 ms animator, and every running one writes sweepAngle and invalidates.
    ValueAnimator valueAnimator = ValueAnimator.ofInt((int) (360 * progress));
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        sweepAngle = (int) animation.getAnimatedValue();
        invalidate();
      }
    });
    valueAnimator.setDuration(500);
    valueAnimator.start();
  }
}
