/*
 * Listens to the Lottie animation from its layout and, when it ends, asks
 * NotificationManageActivity to show the clean fragment, so this fragment works only inside that
 * activity.
 */
package com.lanlevio.cleaner.v.fragment.notification;

import android.animation.Animator;
import android.view.View;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.NotificationManageActivity;
import com.lib.common.base.ButterKnifeFragment;

public class NotificationFragment extends ButterKnifeFragment {

    @BindView(R.id.lottie_animation)
    LottieAnimationView mLottieAnimationView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_notification;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Start, cancel and repeat callbacks do nothing; the next screen is requested only from
        // onAnimationEnd.
        mLottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ((NotificationManageActivity) requireActivity()).showCleanFragment();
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
