/*
 * A progress bar that fills from zero to its maximum over a given number of milliseconds, driven
 * by a CountDownTimer that ticks every 50 ms. startCountDown shows the bar and starts the timer.
 * setFinished stops it, jumps to full, then hides the bar and notifies a listener 100 ms later.
 * reset stops it, empties it and hides it. The timer is also cancelled when the view is detached
 * from its window.
 */
package com.to.adsdk.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class ToSplashProgressBar extends ProgressBar {
    private static final String TAG = "ToSplashProgressBar";

    private CountDownTimer countDownTimer;

    //毫秒数
    private int duration;

    //进度条最大进度
    private int maxProgress;

    public ToSplashProgressBar(Context context) {
        this(context, null);
    }

    public ToSplashProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToSplashProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The maximum is read once here, so a later setMax does not change the progress
        // calculation.
        cacheMaxProgress();
    }

    private void cacheMaxProgress() {
        maxProgress = getMax();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountDown();
    }

    public void startCountDown(int duration) {
        // A zero duration returns at once, which leaves the bar unchanged and avoids dividing by
        // zero in onTick.
        if (duration == 0) {
            return;
        }

        this.duration = duration;
        setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(this.duration, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed time as a fraction of the duration, scaled to the cached maximum. For
                // example, with a duration of 3000 ms, a maximum of 100 and 1500 ms left: (3000 -
                // 1500) / 3000 * 100 = 50.
                int progress = (int) ((1.0f * (ToSplashProgressBar.this.duration - millisUntilFinished) / ToSplashProgressBar.this.duration) * maxProgress);
                ToSplashProgressBar.this.setProgress(progress);
            }
            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void reset() {
        duration = 0;
        cancelCountDown();
        setProgress(0);
        setVisibility(View.GONE);
    }

    public void setFinished(final OnFinishedListener listener) {
        cancelCountDown();
        setProgress(maxProgress);
        // Hiding and the listener run 100 ms after the bar is set to full, posted on the view's
        // message queue.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
                if (listener != null) {
                    listener.onFinished();
                }
            }
        }, 100L);
    }

    public interface OnFinishedListener {
        void onFinished();
    }
}
