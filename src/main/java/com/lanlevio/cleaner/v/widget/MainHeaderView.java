/*
 * Turns the common header into the main screen's bar: a settings icon on the left and a permission
 * icon on the right that shakes. All setup runs from onFinishInflate. The left tap records a
 * statistic and opens settings; the right tap reports an event and opens the permission screen.
 * The shake animator lives across attach and detach.
 */
package com.lanlevio.cleaner.v.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.free.FreeChecker;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.v.a.PActivity;
import com.lanlevio.cleaner.v.a.SettingsActivity2;
import com.lib.common.utils.RomUtils;
import app.ad.config.AdConfigManager;

public class MainHeaderView extends CommonHeaderView {

  private ObjectAnimator shakeAnim;

  public MainHeaderView(Context context) {
    super(context);
  }

  public MainHeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The check passes during setup because setRightIcon has just made the icon visible, so the
   * animator is built before refreshPermissionIcon decides the final visibility. The eight
   * rotation values swing between +15 and -15 degrees and end with a hold at 0 within each 1200 ms
   * cycle.
   */
  private void shakeRightIcon() {
    final ImageView rightIcon = getRightIcon();
    if (rightIcon.getVisibility() == VISIBLE) {
      shakeAnim = ObjectAnimator.ofFloat(rightIcon, "rotation",
          0, 15, -15, 15, -15, 15, 0, 0);
      shakeAnim.setDuration(1200);
      shakeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
      // Repeats forever while the view is attached; cancelled on detach, restarted on attach.
      shakeAnim.setRepeatCount(ObjectAnimator.INFINITE);
      shakeAnim.start();
    }
  }

  /**
   * Icons are set before the listener and the shake. shakeRightIcon depends on the visibility that
   * setRightIcon has just set.
   */
  private void initIcons() {
    setRightIcon(R.drawable.ic_home_permission);
    setLeftIcon(R.drawable.ic_home_settings);
    setOnIconClickListener(new OnIconClickListener() {
      @Override
      public void onRightClick(View v) {
        UmengEventBuilder.create("click_main_permission_guide").report();
        // The cast needs the view's context to be an Activity; any other context throws
        // ClassCastException on tap.
        PActivity.start((Activity) getContext());
      }

      @Override
      public void onLeftClick(View v) {
        StatisticTracker
            .trackElementClick(AppSaPage.CLEAN_TAB, "点击设置");
        openSettings();
      }
    });

    shakeRightIcon();
    refreshPermissionIcon();
  }

  /**
   * True only when all three checks pass together: the ROM check, the result of FreeChecker, and
   * the external ad switch.
   */
  private boolean shouldShowPermission() {
    return (RomUtils.isEmui() && !FreeChecker.isFree(getContext()) && AdConfigManager.isExternalAdSwitchOn());
  }

  private void openSettings() {
    SettingsActivity2.start((Activity) getContext());
  }

  /**
   * Uses INVISIBLE rather than GONE, so the icon keeps its space and the title's constraint to it
   * still holds.
   */
  public void refreshPermissionIcon() {
    boolean shouldShowPermission = shouldShowPermission();
    getRightIcon().setVisibility(shouldShowPermission ? VISIBLE : INVISIBLE);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    initIcons();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Restarts only an animator that exists and is not running, which resumes a shake that detach
    // cancelled.
    if (shakeAnim != null && !shakeAnim.isStarted()) {
      shakeAnim.start();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (shakeAnim != null) {
      shakeAnim.cancel();
    }
    super.onDetachedFromWindow();
  }
}
