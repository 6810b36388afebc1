/*
 * Runs the speed-up screen. On create it reads the auto flag and launch source from the intent,
 * starts loading an interstitial or reward ad, and asks a view model for the installed apps. When
 * the app list arrives, the loading view gives way to a scan-result fragment. When the app count
 * arrives, a Lottie completion animation plays, and its end calls showAdThenResult, which shows
 * either a delivered ad (whose close leads to showCleanResult) or the result directly. resultShown
 * gates exiting, and the static starters build the launching intent.
 */
package app.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lanlevio.cleaner.function.ad.AdDisplay;
import com.lanlevio.cleaner.function.ad.AdLoadListener;
import com.lanlevio.cleaner.function.ad.AdLoader;
import com.lanlevio.cleaner.function.ad.RewardVideoLoader;
import com.lanlevio.cleaner.function.event.AdRequest;
import com.lanlevio.cleaner.function.event.EntryExitEvent;
import com.lanlevio.cleaner.function.event.StatEvent;
import com.lanlevio.cleaner.function.splash2.FirstShowManager;
import com.lanlevio.cleaner.function.scan3.InstalledPackagesViewModel;
import com.lanlevio.cleaner.function.splash.SplashFrom;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.a.sg.SGM;
import com.lanlevio.cleaner.ui.adapter.EntryTabAdapter;
import com.lanlevio.cleaner.v.fragment.AccelerateScanResultFragment;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailNavigator;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.SharedPrefs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

import app.feedback.ActionManager;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;
import app.ad.config.SafetyConfigHolder;
import app.ad.config.ThrottleConfig;

public class AccelerateActivity extends BaseActivity {

  /**
   * Native ad scene used for the width-sized request that postSpeedupEvent posts over EventBus.
   */
  private static final AdScene adScene = AdScene.NATIVE_INTERNAL;
  /**
   * Intent extra key for the auto flag; written by the static starters and read in initFromIntent.
   */
  private static final String EXTRA_IS_AUTO = "IS_AUTO";

  CommonHeaderView toolBar;
  LottieAnimationView accAnimation;
  FrameLayout loadingLayout;
  TextView cancelButton;

  private AdLoader adLoader;
  private boolean isAuto;
  /**
   * Ad handed over by the loader's showAd callback; while it is null, showAdThenResult falls back
   * to the result.
   */
  private AdDisplay interstitialAd;
  /**
   * Set when onAdShown fires; after that, showAdThenResult skips the ad and goes to the result, so
   * this screen does not show it again that way.
   */
  private boolean adLoaded;
  private AccelerateScanResultFragment resultFragment;
  /**
   * Becomes true in showCleanResult; it stops the result from being built twice and, in auto mode,
   * unlocks back and the toolbar exit.
   */
  private boolean resultShown;
  /**
   * Launch source from SplashFrom; it picks outside or internal ad scenes and is passed to SGM and
   * NFActivity.
   */
  private int sourceScene;
  /**
   * App count from the view model, put into the result title.
   */
  private int cleanedCount;

  // Requests a native ad as wide as the screen minus 32dp of margins.
  private void postSpeedupEvent() {
    EventBus.getDefault().post(new AdRequest(adScene, DisplayUtils.screenWidth - DisplayUtils.dpToPx(32f)));
  }

  /**
   * The ad load and native-ad request start at once, while listener and view-model setup is posted
   * through toolBar so it runs on a later pass of the main thread rather than inside onCreate.
   */
  private void observeData() {
    loadAd();
    postSpeedupEvent();
    toolBar.post(new Runnable() {
      @Override
      public void run() {
        toolBar.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
          @Override public void onLeftClick(View view) {
            // Same rule as onBackPressed: in auto mode the left icon does nothing until the clean
            // result is shown.
            if (isAuto && !resultShown) {
              return;
            }
            exitAccelerate();
          }
        });
        InstalledPackagesViewModel viewModel = ViewModelProviders.of(AccelerateActivity.this).get(InstalledPackagesViewModel.class);
        // Two separate streams: installedApps only swaps the loading view for the scan-result
        // fragment, while appCount records the run, stores cleanedCount and starts the completion
        // animation.
        viewModel.installedApps.observe(AccelerateActivity.this, appInfos -> {
          loadingLayout.setVisibility(View.GONE);
          showResultFragment();
        });
        viewModel.appCount.observe(AccelerateActivity.this, appCount -> {
          SharedPrefs.open("cleaner_cache")
              .putLong2("sp_key_acc_last_time", System.currentTimeMillis());
          EventBus.getDefault().post(new StatEvent("key_main_entry_speedup", 0L, true));
          EntryTabAdapter.scanned = true;
          // Must be stored before the animation, because the result title reads it once the
          // animation ends.
          cleanedCount = appCount;
          playCompleteAnimation();
          StatisticTracker.trackElementClick(AppSaPage.ACC_DETAIL, "点击一键加速");
        });
        viewModel.loadInstalledApps();
        SGM.onShowPage(sourceScene);
      }
    });
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_accelerate;
  }

  /**
   * Must run before initFromIntent, which uses toolBar and cancelButton.
   */
  private void bindViews() {
    toolBar = findViewById(R.id.tool_bar);
    accAnimation = findViewById(R.id.lottie_acc);
    loadingLayout = findViewById(R.id.fl_loading);
    cancelButton = findViewById(R.id.tv_cancel);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        UmengEventBuilder.create("click_close_from_phone_speed_detail").report();
        exitAccelerate();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    findViewById(R.id.btn_deep_entry).setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        onDeepEntryClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  /**
   * The fragment is added, not replaced, and kept in resultFragment so playCompleteAnimation can
   * remove it; commitAllowingStateLoss lets the commit proceed even after state has been saved.
   */
  private void showResultFragment() {
    resultFragment = AccelerateScanResultFragment.newInstance(isAuto);
    getSupportFragmentManager()
        .beginTransaction()
        .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
        .add(R.id.fl_result, resultFragment)
        .commitAllowingStateLoss();
    UmengEventBuilder.create("show_phone_speed_detail").report();
  }

  /**
   * NFActivity opens only once the result has been shown; the exit event is posted for the
   * speed-up entry, and finish then also posts its sticky value.
   */
  private void exitAccelerate() {
    if (resultShown) {
      NFActivity.startWithFlag(this, sourceScene);
    }
    EventBus.getDefault().post(new EntryExitEvent("key_main_entry_speedup"));
    finish();
  }

  /**
   * The interaction ad uses outside placements when SplashFrom accepts the launch source and
   * internal ones otherwise; the reward config always uses the internal placement.
   */
  private void loadAd() {
    AdRequestConfig interactionConfig
        = SplashFrom.isValidSource(sourceScene) ? new AdRequestConfig.AdRequestConfigBuilder()
        .setAppId(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneDesc())
        .setPlacementId(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneId())
        .build() : new AdRequestConfig.AdRequestConfigBuilder()
        .setAppId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneDesc())
        .setPlacementId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId())
        .build();
    AdRequestConfig rewardConfig = new AdRequestConfig.AdRequestConfigBuilder()
        .setAppId(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneDesc())
        .setPlacementId(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId())
        .build();
    // Released in onDestroy.
    adLoader = RewardVideoLoader.create();
    adLoader.load(this, interactionConfig, rewardConfig, new AdLoadListener() {

      @Override public void onAdShown(AdReportInfo endAdReport) {
        ActionManager.getInstance().purchase();
        SGM.onShowAd(sourceScene);
        adLoaded = true;
        FirstShowManager.getInstance().onSpeedupVideoAdShown();
      }

      // Closing the ad leads to the result; showCleanResult returns early if it already ran.
      @Override public void onAdClosed(AdReportInfo endAdReport) {
        showCleanResult();
      }

      // If the result is already on screen, the ad is shown at once; otherwise it waits here until
      // the completion animation ends.
      @Override public void showAd(AdDisplay adDisplay, AdReportInfo endAdReport) {
        interstitialAd = adDisplay;
        if (resultShown) {
          showAdThenResult();
        }
      }
    });
  }

  private void initFromIntent() {
    isAuto = getIntent().getBooleanExtra(EXTRA_IS_AUTO, false);
    sourceScene = SplashFrom.getSplashFrom(getIntent());
    if (isAuto) {
      SharedPrefs.open("cleaner_cache")
          .putBoolean2("sp_key_has_auto_start_acc", true);
    }
    ScreenUtils.adjustStatusBar(this, toolBar);
    observeData();
    UmengEventBuilder.create("show_acc_page").report();
    // The cancel button is visible only for a valid source with the resident config on; INVISIBLE
    // keeps its layout space.
    if (SplashFrom.isValidSource(sourceScene) && SafetyConfigHolder.isResidentOn()) {
      cancelButton.setVisibility(View.VISIBLE);
    } else {
      cancelButton.setVisibility(View.INVISIBLE);
    }
    if (SplashFrom.isSpecialSource(getIntent())) {
      FunctionGuideHelper.reportShowDetail("key_main_entry_speedup");
    }
    FirstShowManager.getInstance().onSpeedupDetailShown();
    StatisticTracker.trackPageExposure(AppSaPage.ACC_DETAIL);
  }

  private void removeResultFragment() {
    if (resultFragment != null) {
      getSupportFragmentManager()
          .beginTransaction()
          .remove(resultFragment)
          .commitAllowingStateLoss();
    }
  }

  /**
   * Every finish, including those from exitAccelerate and onDeepEntryClick, posts a sticky
   * TaggedValue(266), so subscribers that register later still receive it.
   */
  @Override public void finish() {
    super.finish();
    EventBusHelper.postSticky(new TaggedValue<>(266));
  }

  /**
   * Back is ignored in auto mode until the result is shown, and in any mode while the completion
   * animation runs.
   */
  @Override public void onBackPressed() {
    if (isAuto && !resultShown) {
      return;
    }
    if (accAnimation != null && accAnimation.isAnimating()) {
      return;
    }
    exitAccelerate();
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bindViews();
    initFromIntent();
  }

  /**
   * Closes this screen and posts TaggedValue(272); MainActivity, with intent_key_disable_paper
   * set, is started only when the navigator reports no live one.
   */
  public void onDeepEntryClick() {
    finish();
    EventBusHelper.post(new TaggedValue<>(272));
    if (!MainDetailNavigator.getInstance().isActivityAlive()) {
      Intent mainIntent = new Intent(this, MainActivity.class);
      mainIntent.putExtra("intent_key_disable_paper", true);
      startActivity(mainIntent);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (adLoader != null) {
      adLoader.releaseLoader();
    }
  }

  /**
   * Example: the animation ends before showAd fires, so interstitialAd is null and the result
   * appears; a later showAd then sees resultShown and shows the ad through this method, since
   * adLoaded is still false.
   */
  public void showAdThenResult() {
    if (interstitialAd != null && !adLoaded) {
      interstitialAd.show(this);
    } else {
      showCleanResult();
    }
  }

  /**
   * Hides cancel, drops the scan fragment and plays the animation; the end listener hides the
   * animation view and hands off to showAdThenResult.
   */
  public void playCompleteAnimation() {
    cancelButton.setVisibility(View.INVISIBLE);
    removeResultFragment();
    accAnimation.setVisibility(View.VISIBLE);
    accAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        accAnimation.setVisibility(View.INVISIBLE);
        showAdThenResult();
      }
    });
    accAnimation.playAnimation();
    FirstShowManager.getInstance().onSpeedupAnimShown();
  }

  /**
   * Runs at most once because of resultShown. It shows the deep-entry button and replaces whatever
   * is in fl_result with the common result fragment. That fragment is titled with cleanedCount
   * through HTML and uses an outside or internal native scene, the same way as loadAd.
   */
  public void showCleanResult() {
    if (resultShown) return;
    findViewById(R.id.btn_deep_entry).setVisibility(View.VISIBLE);
    resultShown = true;
    CommonCleanResultFragment resultFragment = CommonCleanResultFragment.newInstance(Html.fromHtml(
        getString(R.string.acc_result_title, cleanedCount)), getString(R.string.acc_result_subtitle),
        SplashFrom.isValidSource(sourceScene) ? AdScene.NATIVE_OUTSIDE : AdScene.NATIVE_INTERNAL,
        "key_main_entry_speedup");
    getSupportFragmentManager()
        .beginTransaction()
        .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
        .replace(R.id.fl_result, resultFragment)
        .commitAllowingStateLoss();
  }

  /**
   * When ThrottleConfig reports auto mode, the flag is forced true whatever is passed; a
   * non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
   */
  public static void start(Context context, boolean auto) {
    Intent intent = new Intent(context, AccelerateActivity.class);
    intent.putExtra(EXTRA_IS_AUTO, ThrottleConfig.isAutoMode() ? true : auto);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Same as start, but also stores the launch source that initFromIntent reads back through
   * SplashFrom.
   */
  public static void startWithRequestCode(Context context, boolean auto, @SplashFrom.SplashFromSource int requestSource) {
    Intent intent = new Intent(context, AccelerateActivity.class);
    intent.putExtra(EXTRA_IS_AUTO, ThrottleConfig.isAutoMode() ? true : auto);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    SplashFrom.putSplashFrom(intent, requestSource);
    context.startActivity(intent);
  }

  /**
   * Always launches in auto mode, ignoring ThrottleConfig; PopupActivity uses it with its popup
   * type as the source.
   */
  public static void startAuto(Context context, int requestSource) {
    Intent intent = new Intent(context, AccelerateActivity.class);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    intent.putExtra(EXTRA_IS_AUTO, true);
    SplashFrom.putSplashFrom(intent, requestSource);
    context.startActivity(intent);
  }
}
