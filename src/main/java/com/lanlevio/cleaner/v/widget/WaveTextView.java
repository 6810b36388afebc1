/*
 * Draws an expanding, fading circle behind a text view's text, repeating forever. Starts are
 * posted from the constructor and from attach; detach cancels and drops the animator so the next
 * attach builds a fresh one. The circle's largest radius follows the view's size.
 */
package com.lanlevio.cleaner.v.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanlevio.cleaner.R;

public class WaveTextView extends AppCompatTextView {

    private final static int WAVE_DURATION_MS = 750;

    private Paint wavePaint;
    private ValueAnimator waveAnimator;
    private float waveRadius;
    private float maxRadius;

    public WaveTextView(Context context) {
        this(context, null);
    }

    public WaveTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WaveTextView);
        int waveColor = ta.getColor(0, 0x4CFFFFFF);
        ta.recycle();
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setColor(waveColor);

        // Posting defers the start to the view's message queue. With the null check in startWave,
        // the posts from the constructor and from attach create only one animator.
        postStartWave();
    }

    private void startWave() {
        if (waveAnimator != null) {
            return;
        }
        // Each 750 ms cycle runs a fraction from 0 to 1: the radius grows to maxRadius while alpha
        // falls. Example: fraction 0.5 gives alpha 127.
        waveAnimator = ValueAnimator.ofFloat(0, 1f).setDuration(WAVE_DURATION_MS);
        waveAnimator.addUpdateListener(animation -> {
            float percent = (float) animation.getAnimatedValue();
            waveRadius = maxRadius * percent;
            // setAlpha replaces the alpha channel of the configured wave color, so only its RGB
            // part carries over.
            wavePaint.setAlpha((int) (255 - percent * 255));
            invalidate();
        });
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setRepeatMode(ValueAnimator.RESTART);
        waveAnimator.start();
    }

    public void postStartWave() {
        post(this::startWave);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postStartWave();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the field lets the guard in startWave build a new animator on the next attach.
        if (waveAnimator != null) {
            waveAnimator.cancel();
            waveAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is drawn before super.onDraw so the text appears on top. waveRadius stays 0
        // until the first animation frame.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, waveRadius, wavePaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The largest radius is half the larger side. Example: 300 × 120 gives 150.
        this.maxRadius = Math.max(w, h) / 2f;
    }
}
