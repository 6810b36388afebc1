/*
 * Runs a network "optimization" screen: it animates a measured bandwidth and a random gain
 * percentage, then swaps in a result fragment, showing an ad first if the loader has handed one
 * over. onCreate binds views, then setupPage starts the ad load, posts a native-ad request and
 * picks a path using the static hasRunBefore flag. On the first run in the process the full
 * optimizing animation plays; later runs jump straight to the finish animation. Both paths end in
 * tryShowResult, which either shows the stored ad display or calls showResult directly. Once a
 * result has been shown, leaving the page also opens NFActivity.
 */
package app.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdDisplay;
import com.lanlevio.cleaner.function.ad.AdLoadListener;
import com.lanlevio.cleaner.function.ad.AdLoader;
import com.lanlevio.cleaner.function.ad.RewardVideoLoader;
import com.lanlevio.cleaner.function.event.AdRequest;
import com.lanlevio.cleaner.function.event.TextToken;
import com.lanlevio.cleaner.function.splash.SplashFrom;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.speedtest.SpeedTester2;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.a.sg.SGM;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailNavigator;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.feedback.ActionManager;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

public class NetOptimizeActivity extends BaseActivity {

    /**
     * Shared by every instance in the process and set true by the first setupPage call, so only
     * the first visit plays the optimizing sequence.
     */
    private static boolean hasRunBefore = false;
    /**
     * Scene sent with the AdRequest event in postNativeAdEvent.
     */
    private static final AdScene adScene = AdScene.NATIVE_EXTERNAL;

    CommonHeaderView toolBar;

    ViewGroup optimizingLayout;

    LottieAnimationView optimizingAnimation;

    TextView tipText1;

    TextView tipText2;

    TextView tipText3;

    ImageView statusIcon1;

    ImageView statusIcon2;

    ImageView statusIcon3;

    TextView speedText;

    TextView expectSpeedText;

    ViewGroup finishLayout;

    LottieAnimationView finishAnimation;

    TextView bestStatusText;

    /**
     * Bandwidth read once in startOptimizing; when the third icon stops spinning, a value of zero
     * or less shows a toast and exits instead of showing a result.
     */
    private int totalSpeed;
    private AdLoader adLoader;
    /**
     * Filled by the loader's showAd callback; while non-null, tryShowResult shows this ad instead
     * of the result, and closing it reaches showResult through onAdClosed.
     */
    private AdDisplay resultDialog;
    /**
     * Source read from the intent in setupPage; it chooses outside or internal ad scenes for both
     * the video ad and the result fragment.
     */
    private int entryType;
    /**
     * Set by showResult; makes exitPage open NFActivity before finishing.
     */
    private boolean resultShown;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_net_optimize;
    }

    @Override
    protected View getLoadingView() {
        return toolBar;
    }

    @Override
    public void onBackPressed() {
        // Back goes through exitPage, the same route as the toolbar's left icon.
        exitPage();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound first, because setupPage uses toolBar and the animation views at
        // once.
        bindViews();
        setupPage();
    }

    /**
     * Finishes this page and posts a tagged event; MainActivity is started only when the navigator
     * reports no live activity, so an existing main screen is not duplicated.
     */
    public void onDeepEntryClick() {
        finish();
        EventBusHelper.post(new TaggedValue<>(272));

        if (!MainDetailNavigator.getInstance().isActivityAlive()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_key_disable_paper", true);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adLoader is assigned only in loadAd, so it is null if the page is destroyed before setup
        // ran.
        if (adLoader != null) {
            adLoader.releaseLoader();
        }
    }

    private void startOptimizing() {
        optimizingLayout.setVisibility(View.VISIBLE);
        finishLayout.setVisibility(View.INVISIBLE);

        optimizingAnimation.playAnimation();

        // Each spin lasts 800 ms and the repeat count adds extra cycles: 2, 4 and 6 give 3, 5 and
        // 7 turns, so the icons finish at 2.4 s, 4.0 s and 5.6 s, one after another. Only the last
        // one triggers the result.
        statusIcon1.startAnimation(createRotateAnimation(2, tipText1, statusIcon1, false));
        statusIcon2.startAnimation(createRotateAnimation(4, tipText2, statusIcon2, false));
        statusIcon3.startAnimation(createRotateAnimation(6, tipText3, statusIcon3, true));

        // Cast to int, so any fraction of the bandwidth is dropped before the count-up.
        totalSpeed = (int) SpeedTester2.getInstance().getBandwidth();

        ValueAnimator speedAnim = ValueAnimator.ofInt(0, totalSpeed).setDuration(4000);
        speedAnim.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // Above 8192 the value is divided by 8192 and shown with net_speed_2, otherwise
            // divided by 8 and shown with net_speed_1, both cut to one decimal. For example, 20000
            // gives 2.4 and 4000 gives 500.0.
            if (value > 1024 * 8) {
                float mb = BigDecimal.valueOf(value / (1024 * 8f))
                        .setScale(1, RoundingMode.DOWN).floatValue();
                speedText.setText(getString(R.string.net_speed_2, String.valueOf(mb)));
            } else {
                float kb = BigDecimal.valueOf(value / 8f)
                        .setScale(1, RoundingMode.DOWN).floatValue();
                speedText.setText(getString(R.string.net_speed_1, String.valueOf(kb)));
            }
        });

        // nextInt(30) gives 0..29, so the shown gain is 20..49 percent.
        int totalPercent = new Random().nextInt(30) + 20;
        ValueAnimator percentAnim = ValueAnimator.ofInt(0, totalPercent).setDuration(4000);
        percentAnim.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            expectSpeedText.setText(value + "%");
        });

        // Both counters run 4000 ms, which ends before the last icon finishes at 5.6 s, so
        // showResult reads their final texts.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(speedAnim, percentAnim);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.start();
        LogUtils.debug(tag, totalSpeed, totalPercent);
    }

    private void loadAd() {
        // Only the interaction-video scene depends on the entry source; the reward config below
        // always uses the internal reward scene.
        AdRequestConfig videoConfig = SplashFrom.isValidSource(entryType)
                ? new AdRequestConfig.AdRequestConfigBuilder()
                        .setAppId(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneDesc())
                        .setPlacementId(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneId())
                        .build()
                : new AdRequestConfig.AdRequestConfigBuilder()
                        .setAppId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneDesc())
                        .setPlacementId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId())
                        .build();
        AdRequestConfig rewardConfig = new AdRequestConfig.AdRequestConfigBuilder()
                .setAppId(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneDesc())
                .setPlacementId(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId())
                .build();

        adLoader = RewardVideoLoader.create();
        adLoader.load(this, videoConfig, rewardConfig, new AdLoadListener() {
            @Override
            public void onAdShown(AdReportInfo adReportInfo) {
                // Runs when an ad is actually displayed, reporting the show together with the
                // entry source.
                ActionManager.getInstance().purchase();
                SGM.onShowAd(entryType);
            }

            @Override
            public void onAdClosed(AdReportInfo adReportInfo) {
                showResult(!hasRunBefore);
            }

            @Override
            public void showAd(AdDisplay adDisplay, AdReportInfo adReportInfo) {
                // Only stores the display; it is shown later by tryShowResult, once the animations
                // end.
                resultDialog = adDisplay;
            }
        });
    }

    private void postNativeAdEvent() {
        // The requested width is the screen width minus 32 dp.
        EventBus.getDefault().post(new AdRequest(adScene, DisplayUtils.screenWidth - DisplayUtils.dpToPx(32f)));
    }

    private void exitPage() {
        // NFActivity opens only after a result was shown; the event is posted and the page
        // finishes in every case.
        if (resultShown) {
            NFActivity.startWithFlag(this, entryType);
        }
        //发事件通知去完成功能按钮UI的展示
        EventBus.getDefault().post(new TextToken("key_main_entry_network"));
        finish();
    }

    private void showFinishState() {
        optimizingLayout.setVisibility(View.INVISIBLE);
        finishLayout.setVisibility(View.VISIBLE);
        // Chain: the finish animation ends, bestStatusText fades in over 250 ms, then
        // tryShowResult(false) asks for the short result, which has no speed figures.
        finishAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(bestStatusText, View.ALPHA, 0, 1f).setDuration(250);
                alphaAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        tryShowResult(false);
                    }
                });
                alphaAnim.start();
            }
        });
        finishAnimation.playAnimation();
    }

    private void setupPage() {
        ScreenUtils.adaptStatusBar(this, toolBar);
        entryType = SplashFrom.getSplashFrom(getIntent());
        toolBar.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                super.onLeftClick(view);
                exitPage();
            }
        });

        // The ad starts loading before any animation runs, giving it the length of the animation
        // to arrive before tryShowResult checks resultDialog.
        loadAd();

        postNativeAdEvent();

        if (hasRunBefore) {
            showFinishState();
        } else {
            // Set before startOptimizing, so another instance created later in the same process
            // takes the finish-state path.
            hasRunBefore = true;
            startOptimizing();
        }

        SGM.onShowPage(entryType);
        StatisticTracker.trackPageExposure(AppSaPage.NET_OPT_DETAIL);
        // The button stays hidden until showResult makes it visible.
        findViewById(R.id.btn_deep_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                onDeepEntryClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void bindViews() {
        toolBar = findViewById(R.id.tool_bar);
        optimizingLayout = findViewById(R.id.lay_net_optimizing);
        optimizingAnimation = findViewById(R.id.lottie_net_opt);
        tipText1 = findViewById(R.id.tv_tips_1);
        tipText2 = findViewById(R.id.tv_tips_2);
        tipText3 = findViewById(R.id.tv_tips_3);
        statusIcon1 = findViewById(R.id.iv_status_1);
        statusIcon2 = findViewById(R.id.iv_status_2);
        statusIcon3 = findViewById(R.id.iv_status_3);
        speedText = findViewById(R.id.tv_cur_speed_v);
        expectSpeedText = findViewById(R.id.tv_opt_expect_v);
        finishLayout = findViewById(R.id.lay_finish);
        finishAnimation = findViewById(R.id.lottie_finish);
        bestStatusText = findViewById(R.id.tv_best_status);
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, NetOptimizeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The flag lets this start from a non-activity Context.
     */
    public static void launchNewTask(Context activity) {
        Intent intent = new Intent(activity, NetOptimizeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Stores the source in the intent; the page is started with startActivity, so no result is
     * returned to the caller.
     */
    public static void launchForResult(Activity activity, int from) {
        Intent intent = new Intent(activity, NetOptimizeActivity.class);
        SplashFrom.putSplashFrom(intent, from);
        activity.startActivity(intent);
    }

    private Animation createRotateAnimation(int repeat, TextView funcName, ImageView status,
                                            boolean showResultOnDone) {
        // Pivots at the view's centre, with a linear speed so the repeated cycles join without
        // easing.
        RotateAnimation rotateAnim = new RotateAnimation(0, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(800);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(repeat);
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // On end, the label and icon go to full alpha and the icon switches to the done
                // image, marking that step complete.
                funcName.setAlpha(1.0f);
                status.setImageResource(R.drawable.ic_speedup_done);
                status.setAlpha(1.0f);

                if (showResultOnDone) {
                    if (totalSpeed <= 0) {
                        ToastUtils.showToast("检查网络失败");
                        exitPage();
                    } else {
                        tryShowResult(true);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return rotateAnim;
    }

    /**
     * hasAnim matters only when no ad display is stored; otherwise the result waits for the ad's
     * close callback.
     */
    public void tryShowResult(boolean hasAnim) {
        if (resultDialog != null) {
            resultDialog.show(this);
        } else {
            showResult(hasAnim);
        }
    }

    public void showResult(boolean hasAnim) {
        resultShown = true;
        // Both animation layouts are hidden, and the result fragment fills fl_result.
        optimizingLayout.setVisibility(View.INVISIBLE);
        finishLayout.setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_deep_entry).setVisibility(View.VISIBLE);

        String title;
        CharSequence summary;
        if (hasAnim) {
            title = getString(R.string.net_opt_result_title);
            // The speed and percentage come from the counters' final texts and are placed into an
            // HTML subtitle.
            String preSpeed = speedText.getText().toString();
            String desSpeed = expectSpeedText.getText().toString();
            summary = Html.fromHtml(getString(R.string.net_opt_result_subtitle, preSpeed, desSpeed));
        } else {
            title = getString(R.string.net_opt_result_title_2);
            summary = getString(R.string.net_opt_result_subtitle_2);
        }

        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(title, summary,
                SplashFrom.isValidSource(entryType) ? AdScene.NATIVE_OUTSIDE : AdScene.NATIVE_INTERNAL,
                "key_main_entry_network");
        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // has been saved, for example when this runs from an ad close callback.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_result, fragment)
                .commitAllowingStateLoss();

        UmengEventBuilder.create("show_network_improve_result").report();

        //发事件通知去完成功能按钮UI的展示
        EventBus.getDefault().post(new TextToken("key_main_entry_network"));
        LogUtils.info("FuncGuideDialog", "功能完成", "key_main_entry_network");
    }
}
