/*
 * Inflates a download-button layout into this frame and runs two looping animations only while the
 * view is attached. One image gets a centred scale pulse and another image's background runs as a
 * frame animation. Attaching starts both; detaching stops the frame animation and cancels the
 * pulse.
 */
package com.to.adsdk.adwrap.nativead.render.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.to.tosdk.R;

public class DownloadAdBtnLay extends FrameLayout {

    private AnimationDrawable drawableAnimation;
    private ScaleAnimation scaleAnimation;

    public DownloadAdBtnLay(Context context) {
        this(context, null);
    }

    public DownloadAdBtnLay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadAdBtnLay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.to_view_download_ad_btn, this);
    }


    /**
     * Both child images are looked up on every attach, so the inflated layout must contain them,
     * and the second image's background must be an AnimationDrawable or the cast throws. The pulse
     * grows from 1 to 1.66 around the image centre over 1000 ms and restarts forever.
     */
    private void startAnimations() {
        ImageView waveIv=findViewById(R.id.download_wave_iv);
        scaleAnimation  = new ScaleAnimation(1f,1.66f,1f,1.66f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        scaleAnimation.setRepeatMode(ScaleAnimation.RESTART);
        scaleAnimation.setDuration(1000);
        waveIv.startAnimation(scaleAnimation);

        ImageView guiangIv = findViewById(R.id.download_ad_iv);
        drawableAnimation = (AnimationDrawable) guiangIv.getBackground();
        drawableAnimation.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (drawableAnimation!=null&&drawableAnimation.isRunning()) {
            drawableAnimation.stop();
        }
        if (scaleAnimation!=null) {
            scaleAnimation.cancel();
        }
    }
}
