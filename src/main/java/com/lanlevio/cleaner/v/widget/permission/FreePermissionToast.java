package com.lanlevio.cleaner.v.widget.permission;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;

public class FreePermissionToast extends FrameLayout {

  private TextView tipsView;
  private int countdown = 3;

  private Runnable tickRunnable = new Runnable() {
    @Override
    public void run() {
      countdown--;
      updateText();
      if (countdown > 0) {
        tipsView.postDelayed(this, 900);
      }
    }
  };

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    tipsView.removeCallbacks(tickRunnable);
    if (countdown > 0) {
      tipsView.postDelayed(tickRunnable, 900);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    tipsView.removeCallbacks(tickRunnable);
    super.onDetachedFromWindow();
  }

  public FreePermissionToast(@NonNull Context context) {
    this(context, null);
  }

  public FreePermissionToast(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void updateText() {
    tipsView.setText(Html.fromHtml(getContext().getString(R.string.free_guide_toast_tips, countdown)));
  }

  private void initView() {
    inflate(getContext(), R.layout.view_free_permission_toast, this);
    tipsView = findViewById(R.id.tv_tips);
    updateText();
    tipsView.postDelayed(tickRunnable, 900);
  }
}
