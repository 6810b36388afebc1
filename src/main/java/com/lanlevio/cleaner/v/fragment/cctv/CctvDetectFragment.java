/*
 * Plays a Lottie detection animation and, when it ends, asks the hosting detection activity to
 * show its result; the end callback is the only one of the four listener callbacks with a body.
 */
package com.lanlevio.cleaner.v.fragment.cctv;

import android.animation.Animator;
import android.view.View;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.CctvDetectActivity;
import com.lib.common.base.ButterKnifeFragment;

public class CctvDetectFragment extends ButterKnifeFragment {
    @BindView(R.id.lottie_animation)
    LottieAnimationView mLottieAnimationView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cctv_detect;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        mLottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The host must be a CctvDetectActivity and still attached; otherwise
                // requireActivity or the cast throws.
                CctvDetectActivity activity = (CctvDetectActivity) requireActivity();
                activity.showResult();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

}
