/*
 * Shows a full-screen guide popup whose layout, texts, animation and countdown come from a
 * GuideStyle chosen by the popup type in the launch intent. Texts may hold a bracketed number
 * range that is swapped for a random value. On first start, a countdown runs on an action label;
 * if the screen is still in the foreground when it ends, it triggers the action as if tapped.
 * Actions cancel the countdown, open the screen mapped to the popup type, report the click and
 * finish. Close can also record a never-notify time, back is swallowed, and keep-alive callbacks
 * can finish the screen.
 */
package app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.splash.SplashFrom;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.v.a.sg.SGM;
import com.lanlevio.cleaner.popupguide.style.GuideStyle;
import com.lanlevio.cleaner.popupguide.style.GuideStyleFactory;
import com.fanjun.keeplive.helper.KeepAliveManager;
import com.hopemobi.ak.ActivityStarter;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.SharedPrefs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.SdkListener;

import app.ad.config.SafetyConfigHolder;

import java.util.Random;

import popup.PopupStyleEight;
import popup.PopupStyleEighteen;
import popup.PopupStyleEleven;
import popup.PopupStyleFifteen;
import popup.PopupStyleFive;
import popup.PopupStyleFour;
import popup.PopupStyleFourteen;
import popup.PopupStyleNine;
import popup.PopupStyleNineteen;
import popup.PopupStyleOne;
import popup.PopupStyleSeven;
import popup.PopupStyleSeventeen;
import popup.PopupStyleSix;
import popup.PopupStyleSixteen;
import popup.PopupStyleTen;
import popup.PopupStyleThirteen;
import popup.PopupStyleThree;
import popup.PopupStyleTwelve;
import popup.PopupStyleTwenty;
import popup.PopupStyleTwo;

public class PopupActivity extends BaseActivity implements SdkListener {

  /**
   * Pool for randomPopupClass, which picks one class uniformly on each call with a fresh Random,
   * index 0 to length minus one.
   */
  private static final Class[] popupClasses = new Class[] {
      PopupStyleOne.class, PopupStyleTwo.class, PopupStyleThree.class, PopupStyleFour.class, PopupStyleFive.class,
      PopupStyleSix.class, PopupStyleFourteen.class, PopupStyleFifteen.class, PopupStyleSixteen.class, PopupStyleEight.class, PopupStyleSeventeen.class,
      PopupStyleSeven.class, PopupStyleEighteen.class, PopupStyleNine.class, PopupStyleNineteen.class, PopupStyleTwenty.class,
      PopupStyleTen.class, PopupStyleEleven.class, PopupStyleTwelve.class, PopupStyleThirteen.class
  };

  CheckBox noTipsCheckBox;
  TextView titleText;
  TextView subtitleText;
  TextView action1Text;
  TextView action2Text;
  ImageView closeIcon;
  View closeView;
  LottieAnimationView animView;
  View rootView;

  private CountDownTimer countDownTimer;
  /**
   * True between onStart and onStop; the countdown only triggers the action on its own while this
   * holds.
   */
  private boolean isForeground;
  /**
   * Makes the countdown start on the first onStart only, not each time the popup returns to the
   * foreground.
   */
  private boolean countdownStarted;
  /**
   * Popup type read from the intent; it selects the style, the never-notify key, the reported
   * events and the target screen.
   */
  private @SplashFrom.SplashFromSource int popupType;
  /**
   * 保活
   */
  private KeepAliveManager keepAliveHelper;

  /**
   * Style for this popup type; if the factory returns null, onCreate finishes at once and
   * getLayoutId returns 0.
   */
  private GuideStyle popupConfig;


  public static final Class<? extends Activity> randomPopupClass() {
    int index = new Random().nextInt(popupClasses.length);
    return popupClasses[index];
  }

  private void initViews() {
    rootView = findViewById(R.id.root);
    closeIcon = findViewById(R.id.iv_close);
    closeView = findViewById(R.id.v_close);
    animView = findViewById(R.id.lottie_animation);
    titleText = findViewById(R.id.tv_title);
    subtitleText = findViewById(R.id.tv_subtitle);
    action1Text = findViewById(R.id.tv_action1);
    action2Text = findViewById(R.id.tv_action2);
    noTipsCheckBox = findViewById(R.id.rb_no_tips);

    // A configured style hides both close targets; they stay INVISIBLE, so they keep their space.
    if (popupConfig.isConfigured()) {
      closeView.setVisibility(View.INVISIBLE);
      closeIcon.setVisibility(View.INVISIBLE);
    }
  }

  private void bindContent() {
    boolean openFunction = SafetyConfigHolder.isAutoScanOn();
    // Only one close target gets the listener: the icon when the notify config is on, otherwise
    // the separate close view.
    if (SafetyConfigHolder.isNotifyOn()) {
      closeIcon.setOnClickListener(closeClickListener);
    } else {
      closeView.setOnClickListener(closeClickListener);
    }
    // The no-tips box is shown only when auto-scan is on; closeClickListener checks it to decide
    // on recordNeverNotify.
    noTipsCheckBox.setVisibility(openFunction ? View.VISIBLE : View.GONE);
    SGM.saveGuideShow();
    SGM.onShowPopup(popupType);
    // Each view is null-checked because the layout comes from the style and may leave some out.
    if (titleText != null) {
      titleText.setText(Html.fromHtml(replaceRandomRange(popupConfig.getTitle())));
    }
    if (subtitleText != null) {
      subtitleText.setText(Html.fromHtml(replaceRandomRange(popupConfig.getCleanNowText())));
    }
    if (action1Text != null) {
      action1Text.setText(Html.fromHtml(replaceRandomRange(popupConfig.getCleanButtonText())));
      action1Text.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
          onActionClicked(1);
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
    }
    if (action2Text != null) {
      action2Text.setText(Html.fromHtml(replaceRandomRange(popupConfig.getDeepCleanText())));
      action2Text.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
          // Both action labels report action 1; the root tap reports 2 and the countdown reports
          // 3.
          onActionClicked(1);
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
    }
    if (animView != null) {
      // A Lottie path takes priority over an icon; it needs data.json and an images folder under
      // it and loops forever (repeat count -1). An icon resource of 0 means none.
      if (popupConfig.getLottiePath() != null) {
        animView.setAnimation(popupConfig.getLottiePath() + "/data.json");
        animView.setImageAssetsFolder(popupConfig.getLottiePath() + "/images");
        animView.setRepeatCount(-1);
        animView.playAnimation();
      } else if (popupConfig.getIconRes() != 0) {
        animView.setImageResource(popupConfig.getIconRes());
      }
    }
    rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        onActionClicked(2);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  private View.OnClickListener closeClickListener = new View.OnClickListener() {
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
      // The never-notify time is recorded only when the box is ticked, before the timer is
      // cancelled and the popup closes.
      if (noTipsCheckBox.isChecked()) {
        recordNeverNotify();
      }
      cancelCountdown();
      finish();
      overridePendingTransition(R.anim.anim_main_in, R.anim.anim_alpha_out);
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
  };

  /**
   * Nulling the timer after cancel makes later calls do nothing.
   */
  private void cancelCountdown() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }

  /**
   * Read before super.onCreate so getLayoutId can return the style's layout from the start of
   * creation.
   */
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    popupType = SplashFrom.getSplashFrom(getIntent());
    popupConfig = GuideStyleFactory.create(popupType);
    super.onCreate(savedInstanceState);
    if (popupConfig == null) {
      finish();
      return;
    }
    initViews();
    bindContent();
    keepAliveHelper = new KeepAliveManager();
    // Both keep-alive requests finish the popup; the registration is undone in onDestroy.
    keepAliveHelper.register(this, new KeepAliveManager.Callback() {
      @Override public void onLeaveRequested() {
        PopupActivity.this.finish();
      }

      @Override public void onCloseRequested() {
        PopupActivity.this.finish();
      }
    });
    ActivityStarter.activityStarted();
  }

  @Override protected int getLayoutId() {
    return popupConfig == null ? 0 : popupConfig.getLayoutRes();
  }

  @Override protected void onDestroy() {
    cancelCountdown();
    super.onDestroy();
    if (keepAliveHelper != null) {
      keepAliveHelper.unregister(this);
    }
  }

  @Override protected void onStart() {
    super.onStart();
    isForeground = true;
    if (countdownStarted == false) {
      countdownStarted = true;
      // The countdown goes on action2 when present, otherwise on action1; with neither, no
      // countdown runs.
      if (action2Text != null) {
        startCountdown(action2Text);
      } else if (action1Text != null) {
        startCountdown(action1Text);
      }
    }
  }

  @Override protected void onStop() {
    super.onStop();
    isForeground = false;
  }

  /**
   * Empty on purpose in effect: the popup closes only through its close or action targets, or the
   * keep-alive callbacks.
   */
  @Override public void onBackPressed() {
  }

  public void recordNeverNotify() {
    // The key carries the popup type, so type 7 writes SP_KEY_EXTERNAL_NEVER_NOTIFY7 with the
    // current time.
    SharedPrefs.open("cleaner_cache").putLong2("SP_KEY_EXTERNAL_NEVER_NOTIFY" + popupType, System.currentTimeMillis());
    String event = "";
    switch (popupType) {
      case 7:
        event = "click_no_prompt_from_unlock_popup";
        break;
      case 8:
        event = "click_no_prompt_from_switch_network_popup";
        break;
      case 9:
        event = "click_no_prompt_from_charge_popup";
        break;
      case 10:
        event = "click_no_prompt_from_unplug_popup";
        break;
      case 6:
        event = "click_no_prompt_from_home_popup";
        break;
    }
    // Only types 6 to 10 map to an event; any other type leaves it empty and nothing is reported.
    if (!TextUtils.isEmpty(event)) {
      UmengEventBuilder.create(event).report();
    }
  }

  //处理随机文案
  private String replaceRandomRange(String oriStr) {
    try {
      // Example: "[3-8] apps" gives range "[3-8]", template "%s apps" and bounds 3 and 8, then
      // nextInt(6)+3 yields 3 to 8. Any failure, such as a null input, a non-numeric bound or end
      // below start, is swallowed and the input comes back unchanged.
      if (oriStr.contains("-") && oriStr.contains("[") && oriStr.contains("]")) {
        String range = oriStr.substring(oriStr.indexOf("["), oriStr.indexOf("]") + 1);
        String template = oriStr.replace(range, "%s");
        String[] rangeArray = range.replace("[", "").replace("]", "").split("-");
        int start = Integer.valueOf(rangeArray[0]);
        int end = Integer.valueOf(rangeArray[1]);
        Random random = new Random();
        int value = random.nextInt(end - start + 1) + start;
        oriStr = template.replace("%s", String.valueOf(value));
      }
    } catch (Exception e) {
    }
    return oriStr;
  }

  /**
   * Runs only for a positive delay. Ticks arrive each second, and the label shows the remaining
   * whole seconds plus one; with a 5 s delay, the first tick near 4999 ms gives sec 4 and shows
   * "(5s)". onFinish restores the text and auto-fires action 3 if in the foreground.
   */
  private void startCountdown(final TextView actionView) {
    int delaySeconds = popupConfig.getDelayValue();
    if (delaySeconds > 0) {
      final String text = actionView.getText().toString();
      countDownTimer = new CountDownTimer(delaySeconds * 1000, 1000) {
        @Override public void onTick(long millisUntilFinished) {
          int sec = (int) (millisUntilFinished / 1000);
          String timeText = text + String.format("(%ds)", sec + 1);
          actionView.setText(timeText);
        }

        @Override public void onFinish() {
          actionView.setText(text);
          if (isForeground) {
            onActionClicked(3);
          }
        }
      }.start();
    }
  }

  /**
   * Types 6, 7 and 22 open auto speed-up, 8 opens network optimizing, and 9 and 10 open cooling.
   * Any other type opens nothing but is still reported before the popup finishes.
   */
  private void onActionClicked(int action) {
    cancelCountdown();
    switch (popupType) {
      case 7: {
        StatisticTracker.trackElementClick(
            AppSaPage.EX_USER_PRESENT, "点击进入");
        AccelerateActivity.startAuto(this, popupType);
        break;
      }
      case 8:
        StatisticTracker.trackElementClick(
            AppSaPage.EX_NET_CHANGE, "点击进入");
        NetOptimizeActivity.launchForResult(this, popupType);
        break;
      case 9:
        CoolingScanActivity.startFromActivity(this, popupType);
        break;
      case 10:
        StatisticTracker.trackElementClick(
            AppSaPage.EX_POWER_DISCONNECT, "点击进入");
        CoolingScanActivity.startFromActivity(this, popupType);
        break;
      case 6: {
        AccelerateActivity.startAuto(this, popupType);
        StatisticTracker.trackElementClick(
            AppSaPage.EX_HOME_KEY, "点击进入");
        break;
      }
      case 22: {
        StatisticTracker.trackElementClick(
            AppSaPage.EX_JPUSH_WAKE, "点击进入");
        AccelerateActivity.startAuto(this, popupType);
        break;
      }
    }
    SGM.onClickPopup(popupType, action);
    finish();
    overridePendingTransition(R.anim.anim_main_in, R.anim.anim_alpha_out);
  }
}
