/*
 * Base screen for a cleaning run that loops a clean animation until two things have happened: a
 * fixed 2.2 s timer has fired and the subclass has reported a size through animateRubbishSize.
 * Whichever of the two happens last swaps in the finish animation and the cleaned-size texts, and
 * adds the size to a running total kept in shared preferences. When the finish animation ends, a
 * reward ad is shown if the loader handed one over; otherwise the flow goes to prepareResult.
 * Subclasses supply the start callback, the result step, the ad scenes and the guide text, and the
 * back key is consumed while this view has focus.
 */
package com.lanlevio.cleaner.v.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdDisplay;
import com.lanlevio.cleaner.function.ad.AdLoadListener;
import com.lanlevio.cleaner.function.ad.RewardVideoLoader;
import com.lanlevio.cleaner.function.event.AdRequest;
import com.lib.common.anim.SimpleAnimatorListener;
import com.lib.common.base.ButterKnifeFragment;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.SharedPrefs;

import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;
import app.feedback.ActionManager;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.Random;

/**
 * @desc: 通用清理动画
 */
public abstract class CommonCleanFragment extends ButterKnifeFragment {

    /**
     * Minimum time in milliseconds that the clean animation plays before the finish animation may
     * appear.
     */
    private static final int RESET_DELAY = 2200;

    @BindView(R.id.lottie_clean)
     LottieAnimationView mCleanAnimation;
    @BindView(R.id.lottie_finish)
     LottieAnimationView mFinishAnimation;
    @BindView(R.id.tv_rubbish)
     TextView mTvRubbish;
    @BindView(R.id.tv_all_clean)
     TextView mTvAllClean; // 清理数字
    @BindView(R.id.tv_all_clean_desc)
     TextView mTvAllCleanDesc;
    @BindView(R.id.tv_rubbish_detail)
    TextView mTvCleanDetail;

    private long totalSize;
    /**
     * Gate flags: showFinishAnimation does nothing until both are true, whether the timer or the
     * data arrives first.
     */
    private boolean delayPassed = false;
    private boolean dataReady = false;
    /**
     * Bound to the main looper so the timer runnable touches views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            delayPassed = true;
            showFinishAnimation();
        }
    };
    /**
     * Filled only by the loader's showAd callback; while it is null, showRewardDialog falls back
     * to the guide step.
     */
    private AdDisplay rewardDialog;
    private ValueAnimator counterAnimator;
    private RewardVideoLoader adLoader;

    private void showFinishAnimation() {
        if (!delayPassed || !dataReady) {
            return;
        }
        mTvAllCleanDesc.setVisibility(View.INVISIBLE);
        mTvAllClean.setVisibility(View.INVISIBLE);
        mCleanAnimation.setVisibility(View.INVISIBLE);
        mFinishAnimation.setVisibility(View.VISIBLE);
        mTvRubbish.setVisibility(View.INVISIBLE);
        mTvCleanDetail.setVisibility(View.INVISIBLE);
        mFinishAnimation.setProgress(0);
        mFinishAnimation.playAnimation();
        showCleanedSize();
    }

    // 清理大小

    /**
     * 显示清理大小
     */
    private void showCleanedSize() {
        mTvAllClean.setScaleX(0);
        mTvAllClean.setScaleY(0);
        mTvAllCleanDesc.setScaleX(0);
        mTvAllCleanDesc.setScaleY(0);
        ViewCompat.animate(mTvAllClean).scaleX(1).scaleY(1).setDuration(300).setInterpolator(new AccelerateInterpolator()).start();
        ViewCompat.animate(mTvAllCleanDesc).scaleX(1).scaleY(1).setDuration(300).setInterpolator(new AccelerateInterpolator()).start();
        String allClean = FileUtils.formatFileSize(totalSize);
        mTvAllClean.setText(Html.fromHtml(getString(R.string.clean_common_all_clean, allClean)));

        //取出之前的大小
        long oldSize = SharedPrefs.open("cleaner_cache").getLong("key_all_clean_size", 0);
        // nextInt(30) yields 0 to 29, so the percentage shown is between 50 and 79.
        int random = new Random().nextInt(30) + 50;
        String allSize = FileUtils.formatFileSize(totalSize + oldSize);
        mTvAllCleanDesc.setText(getString(R.string.clean_common_all_clean_desc, random + "%", allSize));
        SharedPrefs.open("cleaner_cache").putLongSync("key_all_clean_size", totalSize + oldSize);

        // A run that cleaned nothing keeps the headline hidden, but the description still appears
        // if earlier runs stored a size.
        if (totalSize > 0) {
            mTvAllClean.setVisibility(View.VISIBLE);
        }
        if (totalSize + oldSize > 0) {
            mTvAllCleanDesc.setVisibility(View.VISIBLE);
        }
    }

    // 显示完成弹窗

    /**
     * 显示完成弹窗
     *
     */
    private void showRewardDialog() {
        if (rewardDialog != null) {
            rewardDialog.show(getActivity());
        } else {
            showFuncGuideDialog();
        }
    }

    private void postAdEvent() {
        AdScene adScene = getFinishAdScene();
        if (adScene != null) {
            // The ad width is the screen width minus 32 dp; no request is posted when the subclass
            // returns no finish scene.
            EventBus.getDefault().post(new AdRequest(adScene, DisplayUtils.screenWidth - DisplayUtils.dpToPx(32f)));
        }
    }

    private void resetCleanAnimation() {
        mCleanAnimation.setVisibility(View.VISIBLE);
        mFinishAnimation.setVisibility(View.INVISIBLE);

        mCleanAnimation.setProgress(0);
        mCleanAnimation.playAnimation();
    }

    /**
     * 显示功能引导弹窗
     */
    private void showFuncGuideDialog() {
        // prepareResult runs only while attached to an activity; the log line is written either
        // way.
        if (getActivity() != null) {
            prepareResult();
        }

        //功能引导弹窗
        LogUtils.info("FuncGuideDialog", "功能完成", getDialogContent());
    }


    // 拉广告
    private void loadAds() {
        if (!isFragmentActive()) {
            return;
        }

        // The subclass must return a scene here, because a null scene would throw on
        // getAdSceneDesc.
        AdScene scene = getAdScene();
        AdRequestConfig adConfig = new AdRequestConfig.AdRequestConfigBuilder()
                .setAppId(scene.getAdSceneDesc())
                .setPlacementId(scene.getAdSceneId())
                .build();
        // 激励视频
        AdRequestConfig rewardConfig = new AdRequestConfig.AdRequestConfigBuilder()
                .setAppId(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneDesc())
                .setPlacementId(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId())
                .build();

        adLoader = RewardVideoLoader.create();
        adLoader.load(getActivity(), adConfig, rewardConfig, new AdLoadListener() {
            @Override
            public void onAdShown(AdReportInfo adReportInfo) {
                ActionManager.getInstance().purchase();
            }

            @Override
            public void onAdClosed(AdReportInfo adReportInfo) {
                // Once the ad closes, goes on to the guide step, which calls prepareResult only
                // while attached to an activity.
                showFuncGuideDialog();
            }

            @Override
            public void showAd(AdDisplay dialog, AdReportInfo adReportInfo) {
                // The ad is only stored here; it is shown later from showRewardDialog when the
                // finish animation ends.
                rewardDialog = dialog;
            }
        });
    }

    /**
     * onStartClean runs before the gates are reset, so a size reported synchronously inside it
     * would have dataReady cleared again right after.
     */
    private void startClean() {
        // 回调开始清理
        onStartClean();

        // 延迟间隔
        delayPassed = false;
        dataReady = false;
        handler.postDelayed(timerRunnable, RESET_DELAY);
        resetCleanAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The counter can outlive the view, so it is cancelled and its listeners removed here.
        if (counterAnimator != null) {
            counterAnimator.cancel();
            counterAnimator.removeAllUpdateListeners();
            counterAnimator.removeAllListeners();
        }

        if (adLoader != null) {
            adLoader.releaseLoader();
        }
    }

    @Override
    public void onDestroyView() {
        if (mFinishAnimation != null) {
            mFinishAnimation.cancelAnimation();

        }
        // Dropping the pending timer keeps showFinishAnimation from running against views that are
        // being torn down.
        handler.removeCallbacks(timerRunnable);

        super.onDestroyView();
    }

    protected void updateRubbishInfo(String cleanDetail, long total) {
        mTvRubbish.setText(FileUtils.formatFileSize(total));
        
        mTvCleanDetail.setText(cleanDetail);
    }

    /**
     * Marks the data ready and tries the finish step; if the timer has not fired yet, it also
     * plays a 2 s count-down of the size on the rubbish label.
     */
    protected void animateRubbishSize(final long rubbishSize) {
        totalSize = rubbishSize;
        dataReady = true;
        showFinishAnimation();

        if (!delayPassed) {
            // With one value the animator runs from 0 to rubbishSize, so the label counts down:
            // for 52428800 bytes it shows 50.00MB at the start and 0.00MB at the end.
            counterAnimator = ValueAnimator.ofFloat((float) rubbishSize);
            counterAnimator.setDuration(2000);
            counterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                DecimalFormat DF = new DecimalFormat("#0.00");
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    float showValue = (rubbishSize - value) / (1024f * 1024f);
                    String text = DF.format(showValue) + "MB";

                    // The label may already be unbound if the view is destroyed while the counter
                    // is still running.
                    if (mTvRubbish != null) {
                        mTvRubbish.setText(text);
                    }
                }
            });
            counterAnimator.start();
            mTvCleanDetail.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Repeats the clean animation so it keeps looping through the wait for the timer and the
        // data.
        mCleanAnimation.setRepeatCount(100);
        mFinishAnimation.addAnimatorListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The reward or guide step starts only if the fragment is still active when the
                // finish animation ends.
                if (isFragmentActive()) {
                    showRewardDialog();
                    mFinishAnimation.setVisibility(View.INVISIBLE);

                }
            }
        });

        // The clean flow starts first, then the reward ad load, then the finish-ad request.
        startClean();
        loadAds();
        postAdEvent();

        // 拦截返回
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return (event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_clean;
    }

    public abstract void onStartClean();

    /**
     * 准备相关结果
     */
    public abstract void prepareResult();

    /**
     * 获取广告场景
     * @return
     */
    public abstract AdScene getAdScene();

    /**
     * 获取完成广告场景
     * @return
     */
    public abstract AdScene getFinishAdScene();

    /**
     * 引导文字
     */
    public abstract String getDialogContent();
}
