package com.lanlevio.cleaner.v.widget.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.CheckableItem;
import com.lanlevio.cleaner.function.free.FreeChecker;
import com.lanlevio.cleaner.function.free.FreeService;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.v.a.FGA;
import com.lib.common.base.BaseApplication;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FreePermissionView extends BasePermissionView {

  private Handler handler = new Handler(Looper.getMainLooper());

  private Runnable openSettingsTask = new Runnable() {
    @Override
    public void run() {
      FGA.launch((Activity) getContext());
    }
  };

  public FreePermissionView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }


  @Override
  protected void startRepair() {
    FreeChecker.openAccessibilitySettings(BaseApplication.getInstance());
    handler.postDelayed(openSettingsTask, 200);
  }

  @Override
  public void stopChecking() {
    super.stopChecking();
    handler.removeCallbacks(openSettingsTask);
  }

  @Override
  protected CheckableItem getPermissionData() {
    return new CheckableItem(R.drawable.ic_permission_rubbish, R.string.home_permission_free_title, R.string.home_permission_free_desc);
  }

  @Override
  public boolean isRepaired() {
    return FreeChecker.isServiceRunning(FreeService.class, BaseApplication.getInstance());
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    super.onClick(v);
    UmengEventBuilder.create("click_permission_accessibility_assistance").report();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
