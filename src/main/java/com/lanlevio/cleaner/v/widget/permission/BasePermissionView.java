package com.lanlevio.cleaner.v.widget.permission;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.CheckableItem;
import com.lib.common.utils.ThreadUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BasePermissionView extends FrameLayout implements View.OnClickListener {

  ImageView iconView;

  TextView titleView;

  TextView descView;

  TextView actionView;

  ProgressBar progressBar;

  PermissionCallback callback;

  CheckableItem permissionData;

  boolean checking = false;

  public BasePermissionView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  private Runnable statusUpdater = new Runnable() {
    @Override
    public void run() {
      if (isRepaired()) {
        actionView.setText("已修复");
        progressBar.setVisibility(GONE);
        actionView.setSelected(true);
        if (callback != null) {
          callback.onRepaired();
        }
        setEnabled(false);
      } else {
        actionView.setText("待修复");
        progressBar.setVisibility(INVISIBLE);
        setEnabled(true);
      }
      checking = false;
    }
  };

  /**
   * 停止检查授权状态
   */
  public void stopChecking() {
    ThreadUtils.removeMainTask(statusUpdater);
  }

  /**
   * 调度授权状态检查
   */
  public void scheduleCheck() {
    if (checking && getVisibility() == VISIBLE) {
      ThreadUtils.removeMainTask(statusUpdater);
      ThreadUtils.postMainDelayed(statusUpdater, 2000);
    }
  }


  /**
   * 启动权限修复方案
   */
  protected abstract void startRepair();


  /**
   * @return 获取权限信息，如：图标、标题、简介
   */
  protected abstract CheckableItem getPermissionData();

  /**
   * @return 是否经修复完成授权操作
   */
  public abstract boolean isRepaired();


  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    checking = true;
    actionView.setText("");
    progressBar.setVisibility(VISIBLE);
    if (!isRepaired()) {
      //未修复 -> 启动修复方案
      setEnabled(false);
      startRepair();
    } else if (callback != null) {
      //已修复 -> 回调事件
      progressBar.setVisibility(GONE);
      actionView.setSelected(true);
      actionView.setText("已修复");
      callback.onRepaired();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    permissionData = getPermissionData();
    inflate(getContext(), R.layout.item_permission, this);
    iconView = findViewById(R.id.iv_icon);
    titleView = findViewById(R.id.tv_title);
    descView = findViewById(R.id.tv_desc);
    actionView = findViewById(R.id.tv_action);
    progressBar = findViewById(R.id.progress_bar);

    iconView.setImageResource(permissionData.rank);
    titleView.setText(permissionData.count);
    descView.setText(permissionData.total);
    setOnClickListener(this);
    if (isRepaired()) {
      actionView.setSelected(true);
      actionView.setText("已修复");
      setEnabled(false);
    }
  }

  public void setPermissionCallback(PermissionCallback callback) {
    this.callback = callback;
  }

  /**
   * 当权限被修复完成后回调
   */
  public interface PermissionCallback {
    void onRepaired();
  }


}
