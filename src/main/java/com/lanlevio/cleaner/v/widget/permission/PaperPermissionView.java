package com.lanlevio.cleaner.v.widget.permission;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.CheckableItem;
import com.lanlevio.cleaner.function.free.FreeChecker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.fanjun.keeplive.KeepLive;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.RomUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PaperPermissionView extends BasePermissionView {

  public PaperPermissionView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }


  @Override
  protected void startRepair() {
    int resId = R.drawable.img_wallpaper;
    if (RomUtils.isStockRom() && (Build.VERSION.SDK_INT == 28 || Build.VERSION.SDK_INT == 27)) {
      resId = R.drawable.img_wallpaper_top;
    }
    KeepLive.goto__7(BaseApplication.getInstance(), resId, new com.fanjun.keeplive.for__2() {
      @Override
      public void for__4() {
        //Ignore
      }

      @Override
      public void goto__5() {
        //Ignore
      }
    });
  }

  @Override
  protected CheckableItem getPermissionData() {
    return new CheckableItem(R.drawable.ic_permission_wallpaper, R.string.home_permission_paper_title, R.string.home_permission_paper_desc);
  }

  @Override
  public boolean isRepaired() {
    return FreeChecker.isWallpaperEnabled(BaseApplication.getInstance());
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    super.onClick(v);
    UmengEventBuilder.create("click_permission_wall_paper").report();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
