/*
 * Runs a phone-cooling screen in three steps: a scan animation plays while a view model loads the
 * installed apps; a cooling animation plays; then either an ad or a result fragment is shown. The
 * subtitle header and the app list fragment appear once both the scan animation has ended and the
 * app data has arrived. When the view model emits appCount, the cooling animation starts, and its
 * end either shows a loaded ad or the clean result. The flags resultShown, adShown, animEnded and
 * scanDataLoaded tie these paths together, and ads are requested in parallel from the start.
 */
package app.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.lanlevio.cleaner.function.scan3.InstalledPackagesViewModel;
import com.lanlevio.cleaner.function.event.AdRequest;
import com.lanlevio.cleaner.function.event.StatEvent;
import com.lanlevio.cleaner.function.event.TextToken;
import com.lanlevio.cleaner.function.splash.SplashFrom;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.a.sg.SGM;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.CoolingScanResultFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailNavigator;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;
import com.lib.common.utils.CpuUtils;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import app.ad.config.SafetyConfigHolder;
import app.ad.config.ThrottleConfig;
import app.feedback.ActionManager;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;

public class CoolingScanActivity extends BaseActivity {

  /**
   * 搜索完成之后,自动开始降温
   */
  private static final String AUTO_OPT_KEY = "intent_key_auto_opt";
  /**
   * Used only for the width event posted at start; showCleanResult picks its own scene from the
   * entry source.
   */
  private static final AdScene adScene = AdScene.NATIVE_INTERNAL;

  /**
   * Set by the loader's showAd callback; while it is non-null and no ad has been shown, the end of
   * the cooling animation shows this ad instead of the result.
   */
  private AdDisplay interstitialAd;
  /**
   * Read from the intent extra in initData and passed to the list fragment as "args_auto_cooling";
   * while it is true, back is ignored until the result is shown.
   */
  private boolean autoOptimize = false;
  private InstalledPackagesViewModel viewModel;

  /**
   * Set only by showCleanResult and never cleared, so the result fragment is added at most once;
   * exitToMain reads it to decide whether to call NFActivity.startWithFlag.
   */
  private boolean resultShown;
  /**
   * Read from the intent by SplashFrom.getSplashFrom; it picks outside or internal ad scenes and
   * decides whether the cancel button is visible.
   */
  private int entrySource;
  private AdLoader adLoader;
  private CoolingScanResultFragment coolingResultFragment;
  CommonHeaderView headerView;
  ImageView headImage;
  ViewGroup resultHeadLayout;
  TextView titleView;
  TextView subtitleView;
  TextView cancelButton;
  LottieAnimationView scanAnimView;
  LottieAnimationView coolingAnimView;
  /**
   * Set in onAdShown so that showInterstitialOrResult never shows the same ad a second time.
   */
  private boolean adShown;

  /**
   * The scan animation's end listener and the installedApps observer each set one of these two
   * flags; whichever of them runs second makes updateSubtitle show the header.
   */
  private boolean animEnded = false;
  private boolean scanDataLoaded = false;

  /**
   * Screen width minus 32dp, e.g. a 1080px screen where 32dp is 96px gives 984px.
   */
  private void postAdLayoutEvent() {
    //用来确定广告宽度
    EventBus.getDefault().post(
        new AdRequest(adScene,
            DisplayUtils.screenWidth - DisplayUtils.dpToPx(32.0F))
    );
  }

  /**
   * The isAdded check skips the case where no list was added yet (field still null);
   * commitAllowingStateLoss lets the removal run even after state was saved.
   */
  private void removeCoolingFragment() {
    if (coolingResultFragment != null && coolingResultFragment.isAdded()) {
      getSupportFragmentManager().beginTransaction()
          .remove(coolingResultFragment)
          .commitAllowingStateLoss();
    }
  }

  /**
   * Must run before initData, which uses headerView and cancelButton.
   */
  private void initViews() {
    headerView = findViewById(R.id.tool_bar);
    headImage = findViewById(R.id.iv_head);
    resultHeadLayout = findViewById(R.id.lay_scan_result_head);
    titleView = findViewById(R.id.tv_title);
    subtitleView = findViewById(R.id.tv_subtitle);
    scanAnimView = findViewById(R.id.lottie_cooling_scan);
    coolingAnimView = findViewById(R.id.lottie_cooling);
    cancelButton = findViewById(R.id.tv_cancel);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        UmengEventBuilder.create("click_close_from_phone_cool_detail").report();
        exitToMain();
      }
    });
    findViewById(R.id.btn_deep_entry).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onDeepEntryClick();
      }
    });
  }

  //开始扫描动画
  private void playScanAnimation() {
    //没有必要等待动画结束再加载 App 列表,直接马上开始就可以了
    viewModel.loadInstalledApps();
    //播放动画
    scanAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        scanAnimView.animate().alpha(0).setDuration(300);
        animEnded = true;
        updateSubtitle();
      }
    });
    scanAnimView.playAnimation();
  }

  //显示软件列表fragment
  private void showScanResultFragment() {
    // Kept in a field so removeCoolingFragment can take the list away when cooling starts.
    coolingResultFragment = new CoolingScanResultFragment();
    Bundle arguments = new Bundle();
    arguments.putBoolean("args_auto_cooling", autoOptimize);
    coolingResultFragment.setArguments(arguments);
    getSupportFragmentManager().beginTransaction()
        .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
        .add(R.id.fl_scan_result, coolingResultFragment)
        .commitAllowingStateLoss();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_cooling;
  }

  /**
   * Does nothing until both flags are true. Example: 28.5 gives subtitle1, the 35 fallback gives
   * subtitle2, 40 or more gives subtitle3. The header is shown at alpha 0 and then faded in over
   * 300ms.
   */
  private void updateSubtitle() {
    if (scanDataLoaded && animEnded) {
      float temp = getTemperature();
      int subtitleResId;
      if (temp < 30) {
        subtitleResId = R.string.cooling_scan_result_subtitle1;
      } else if (temp < 40) {
        subtitleResId = R.string.cooling_scan_result_subtitle2;
      } else {
        subtitleResId = R.string.cooling_scan_result_subtitle3;
      }
      subtitleView.setText(subtitleResId);
      resultHeadLayout.setVisibility(View.VISIBLE);
      resultHeadLayout.setAlpha(0f);
      resultHeadLayout.animate().alpha(1f).setDuration(300);
    }
  }

  /**
   * Posts the cooling entry key on EventBus before finishing.
   */
  private void exitToMain() {
    if (resultShown) {
      NFActivity.startWithFlag(this, entrySource);
    }
    EventBus.getDefault().post(new TextToken("key_main_entry_cooling"));
    finish();
  }

  /**
   * The interaction config uses the outside scene for a valid entry source and the internal scene
   * otherwise; the reward config is always internal. The app id comes from the scene description
   * and the placement from the scene id.
   */
  private void loadAds() {
    AdRequestConfig interactionConfig;
    if (SplashFrom.isValidSource(entrySource)) {
      interactionConfig = new AdRequestConfig.AdRequestConfigBuilder()
          .setAppId(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneDesc())
          .setPlacementId(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneId())
          .build();
    } else {
      interactionConfig = new AdRequestConfig.AdRequestConfigBuilder()
          .setAppId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneDesc())
          .setPlacementId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId())
          .build();
    }
    AdRequestConfig rewardConfig = new AdRequestConfig.AdRequestConfigBuilder()
        .setAppId(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneDesc())
        .setPlacementId(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId())
        .build();
    adLoader = RewardVideoLoader.create();
    adLoader.load(this, interactionConfig, rewardConfig, new AdLoadListener() {
      @Override
      public void onAdShown(AdReportInfo adInfo) {
        SGM.onShowAd(entrySource);
        ActionManager.getInstance().purchase();
        adShown = true;
      }

      @Override
      public void onAdClosed(AdReportInfo adInfo) {
        showCleanResult();
      }

      @Override
      public void showAd(AdDisplay adDisplay, AdReportInfo adInfo) {
        CoolingScanActivity.this.interstitialAd = adDisplay;
        if (resultShown) {
          showInterstitialOrResult();
        }
      }
    });
  }

  private void initData() {
    autoOptimize = getIntent().getBooleanExtra(AUTO_OPT_KEY, false);
    entrySource = SplashFrom.getSplashFrom(getIntent());
    ScreenUtils.applyStatusBarPadding(this, headerView);
    headerView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
      @Override
      public void onLeftClick(View v) {
        exitToMain();
      }
    });
    // Ads are requested before the scan starts so that one may be ready by the end of the cooling
    // animation.
    loadAds();
    postAdLayoutEvent();
    viewModel = ViewModelProviders.of(this).get(InstalledPackagesViewModel.class);
    // Arrival of the app list sets the data flag, tries the header and adds the list fragment.
    viewModel.installedApps.observe(this, installedApps -> {
      scanDataLoaded = true;
      updateSubtitle();
      showScanResultFragment();
    });
    // An appCount emission is what starts cooling: it reports the click events, plays the cooling
    // animation and posts a StatEvent for the entry key.
    viewModel.appCount.observe(this, count -> {
      UmengEventBuilder.create("click_phone_cool_btn").report();
      StatisticTracker.trackElementClick(AppSaPage.COOLING_DETAIL, "点击立即降温");
      showCoolingAnimation();
      EventBus.getDefault().post(new StatEvent("key_main_entry_cooling", 0L, true));
    });
    playScanAnimation();
    UmengEventBuilder.create("show_phone_cool_detail").report();
    SGM.onShowPage(entrySource);
    // INVISIBLE rather than GONE keeps the button's space in the layout.
    if (SplashFrom.isValidSource(entrySource) && SafetyConfigHolder.isResidentOn()) {
      cancelButton.setVisibility(View.VISIBLE);
    } else {
      cancelButton.setVisibility(View.INVISIBLE);
    }
    if (SplashFrom.isSpecialSource(getIntent())) {
      FunctionGuideHelper.reportShowDetail("key_main_entry_cooling");
    }
    StatisticTracker.trackPageExposure(AppSaPage.COOLING_DETAIL);
  }

  /**
   * Any reading at or below zero becomes 35, which falls in the middle subtitle band (30 up to but
   * not including 40).
   */
  private float getTemperature() {
    float tmp = CpuUtils.getCpuTemperature();
    if (tmp <= 0) {
      //temperature unavailable, use a fixed value
      return 35.0f;
    }
    return tmp;
  }

  @Override
  public void onBackPressed() {
    // Back does nothing while the cooling animation runs, or in auto mode before the result is
    // shown; otherwise it goes through exitToMain.
    if (coolingAnimView != null && coolingAnimView.isAnimating()) {
      return;
    }
    if (autoOptimize && !resultShown) {
      return;
    }
    exitToMain();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
    initData();
  }

  /**
   * Finishes first, then posts the tagged event; MainActivity is started with the disable extra
   * only when the navigator reports no live activity.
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

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null only if initData never reached loadAds.
    if (adLoader != null) {
      adLoader.releaseLoader();
    }
  }

  /**
   * Returns early once shown. The native scene is outside for a valid entry source and internal
   * otherwise; replace swaps whatever is in fl_result.
   */
  public void showCleanResult() {
    if (resultShown) {
      return;
    }
    findViewById(R.id.btn_deep_entry).setVisibility(View.VISIBLE);
    resultShown = true;

    Spanned title = Html.fromHtml(getString(R.string.cooling_result_title));
    String subTitle = getString(R.string.cooling_result_subtitle);

    CommonCleanResultFragment fragment;
    AdScene adScene = AdScene.NATIVE_OUTSIDE;
    if (!SplashFrom.isValidSource(entrySource)) {
      adScene = AdScene.NATIVE_INTERNAL;
    }
    fragment = CommonCleanResultFragment.newInstance(title, subTitle, adScene,
        "key_main_entry_cooling");
    getSupportFragmentManager().beginTransaction()
        .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
        .replace(R.id.fl_result, fragment)
        .commitAllowingStateLoss();
  }

  /**
   * Clears the scan screen (cancel button, running scan animation, head image, header, list
   * fragment) before the cooling animation; at its end the view is hidden and the ad-or-result
   * step runs.
   */
  public void showCoolingAnimation() {
    cancelButton.setVisibility(View.INVISIBLE);
    if (scanAnimView != null && scanAnimView.isAnimating()) {
      scanAnimView.cancelAnimation();
    }
    headImage.setVisibility(View.GONE);
    resultHeadLayout.setVisibility(View.GONE);
    removeCoolingFragment();
    coolingAnimView.setVisibility(View.VISIBLE);
    coolingAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        coolingAnimView.setVisibility(View.INVISIBLE);
        showInterstitialOrResult();
      }
    });
    coolingAnimView.playAnimation();
  }

  /**
   * Shows the stored ad only if one exists and none was shown; otherwise shows the result, so each
   * path ends in at most one ad.
   */
  public synchronized void showInterstitialOrResult() {
    if (interstitialAd != null && !adShown) {
      interstitialAd.show(this);
    } else {
      showCleanResult();
    }
  }

  /**
   * Auto mode in ThrottleConfig forces auto optimize on. Contexts that are not activities need
   * FLAG_ACTIVITY_NEW_TASK for startActivity to succeed.
   */
  public static void start(Context context, boolean autoDecCpuTmp) {
    Intent intent = new Intent(context, CoolingScanActivity.class);
    if (ThrottleConfig.isAutoMode()) {
      autoDecCpuTmp = true;
    }
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    intent.putExtra(AUTO_OPT_KEY, autoDecCpuTmp);
    context.startActivity(intent);
  }

  public static void startWithSource(Context context, boolean autoDecCpuTmp,
      @SplashFrom.SplashFromSource int source) {
    Intent intent = new Intent(context, CoolingScanActivity.class);
    if (ThrottleConfig.isAutoMode()) {
      autoDecCpuTmp = true;
    }
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    // Same as start, but also records the entry source so ad scenes and the cancel button follow
    // it.
    SplashFrom.putSplashFrom(intent, source);
    intent.putExtra(AUTO_OPT_KEY, autoDecCpuTmp);
    context.startActivity(intent);
  }

  /**
   * Always sets auto optimize to true, without checking ThrottleConfig; no NEW_TASK flag is needed
   * because the caller is an Activity.
   */
  public static void startFromActivity(Activity fromActivity, int fromSplash) {
    Intent intent = new Intent(fromActivity, CoolingScanActivity.class);
    intent.putExtra(AUTO_OPT_KEY, true);
    SplashFrom.putSplashFrom(intent, fromSplash);
    fromActivity.startActivity(intent);
  }
}
