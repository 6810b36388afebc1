/*
 * Shows a full-screen native ad while the user leaves the app, then plays a Lottie animation and
 * closes itself. The static start opens the screen with a fade and a toast, and initData requests
 * the ad. The ad callbacks place the ad view into the container and keep the rendered controller
 * for lifecycle forwarding, or go to the exit animation on error or close. The exiting flag lets
 * the animation path run only once, and finish schedules a dialog check 800 ms later. Back presses
 * are ignored while a rendered controller reports ready.
 */
package com.lanlevio.cleaner.ui.exit;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.callback.AdClickListener;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.ThreadUtils;
import com.lib.common.utils.ToastUtils;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdManagerFacade;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;
import continue_.strictfp_.for_.nativead.NativeAd2;
import app.melsarel.dialog.MelsaRelController;
import app.melsarel.dialog.ShowResultCallback;

/**
 * 退出app时弹出的弹窗
 */
public class EA extends BaseActivity {

    @BindView(R.id.lottie_animation)
    LottieAnimationView mAnimationView;

    @BindView(R.id.fl_ad_container)
    FrameLayout mFlAdContainer;

    /**
     * Set only in onAdRendered and null until then, so the back handler and each lifecycle method
     * check it before forwarding.
     */
    private NativeAd2 adController;
    /**
     * Guards playExitAnimation so that an error, a close and a back press arriving close together
     * add one listener and start playback once.
     */
    private boolean exiting = false;

    private void loadExitAd() {
        // Asks for two ads at full screen width with height 0 on the full-native background
        // colour; both the placement id and the app id come from NATIVE_EXTERNAL.
        AdRequestConfig adRequestConfig = new AdRequestConfig.AdRequestConfigBuilder()
                .setPlacementId(AdScene.NATIVE_EXTERNAL.getAdSceneId())
                .setAppId(AdScene.NATIVE_EXTERNAL.getAdSceneDesc())
                .setSize(DisplayUtils.screenWidth, 0)
                .setAdCount(2)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.full_native_bg_color))
                .build();
        AdManagerFacade.getInstance().showAdWithCallback(this, adRequestConfig, new AdClickListener(AdScene.NATIVE_INTERNAL) {
            @Override
            public void onAdLoaded(View view) {
                super.onAdLoaded(view);
                // Clearing first keeps at most one ad view in the container if this fires more
                // than once.
                mFlAdContainer.removeAllViews();
                mFlAdContainer.addView(view);
                UmengEventBuilder.create("quit_app_show_ad").report();
            }

            @Override
            public void onAdError(AdErrorInfo errorInfo) {
                // A failed load goes straight to the exit animation instead of leaving an empty
                // container on screen.
                playExitAnimation();
            }

            @Override
            public void onAdClicked(View view) {
            }

            @Override
            public void onAdRendered(NativeAd2 iNFeedController, AdReportInfo adReportInfo, boolean fromCache) {
                // Kept so onBackPressed, onPause, onResume and onDestroy can reach the controller.
                adController = iNFeedController;
                iNFeedController.show(EA.this);
            }

            @Override
            public void onAdClosed() {
                // Closing the ad is the normal way out once an ad is showing, since back presses
                // are ignored while it is ready.
                playExitAnimation();
            }
        });
    }

    private void playExitAnimation() {
        if (exiting) {
            return;
        }
        // Set before playback starts, so any later call during the animation returns at the check
        // above.
        exiting = true;
        // Hides the ad container so the animation view is what remains visible while playing.
        mFlAdContainer.setVisibility(View.GONE);
        mAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The activity finishes only when the animation ends, and the fade pair is applied
                // right after.
                finish();
                overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimationView.playAnimation();
        UmengEventBuilder.create("quit_app_trigger").report();
    }

    @Override
    public void finish() {
        super.finish();
        // The dialog check is posted to the main thread 800 ms after finishing, whichever path
        // called finish, so it runs after this screen has gone.
        ThreadUtils.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                MelsaRelController.showIfAllowed(new ShowResultCallback() {
                    @Override
                    public void onDialogResult(int status) {
                        LogUtils.debug("ToAdMelsaRelController", status);
                    }

                    @Override
                    public void onDialogShown(int status) {
                    }
                });
            }
        }, 800);
    }

    @Override
    public void onBackPressed() {
        // While the controller is ready the press is swallowed, so a showing ad must be closed
        // first; with no controller, or one not ready, back starts the exit animation instead of
        // the default finish.
        if (adController != null && adController.isReady()) {
            return;
        }
        playExitAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback when the activity is destroyed before the animation has ended.
        if (mAnimationView != null) {
            mAnimationView.cancelAnimation();
        }
        if (adController != null) {
            // Releases the ad controller together with the activity.
            adController.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adController != null) {
            adController.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adController != null) {
            adController.onResume();
        }
    }

    /**
     * The transition is applied on the calling activity, and the toast appears as soon as the
     * screen is launched.
     */
    public static void start(Activity context) {
        context.startActivity(new Intent(context, EA.class));
        context.overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
        ToastUtils.showToast("正在退出...");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtil.goto__9(this, mFlAdContainer);
        // The ad is requested only after the layout is bound, because the callbacks write into
        // mFlAdContainer.
        loadExitAd();
        UmengEventBuilder.create("quit_app_show_page").report();
    }
}
