/*
 * Shows a centred confirm dialog whose text and cancel behaviour come from a Builder and whose
 * button taps are reported to an ActionListener. The static show and showMessage helpers and
 * Builder.show all end in showDialog. showDialog serialises the Builder to JSON into the fragment
 * arguments and keeps the listener in a plain field. When the view is created, initViews parses
 * the Builder back and applies it. The text therefore survives recreation from arguments while the
 * listener does not, so after recreation the buttons only dismiss.
 */
package com.lanlevio.cleaner.ui.similar_pic;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseDialogFragment;
import com.lib.common.utils.GsonUtils;
import com.to.base.common.ScreenUtils;

public class AlertDialogFragment extends BaseDialogFragment {

  /**
   * Arguments key under which the Builder is stored as a JSON string.
   */
  private static final String KEY_BUILDER = "key_builder";

  @BindView(R.id.tv_title) TextView mTitleTv;
  @BindView(R.id.tv_tips) TextView mTipsTv;
  @BindView(R.id.tv_no) TextView mNegativeTv;
  @BindView(R.id.tv_yes) TextView mPositiveTv;

  /**
   * Parsed back from the arguments in initViews; null until then, or when parsing yields nothing.
   */
  private Builder builder;
  private ActionListener listener;

  public static void show(FragmentManager fm, String msg, ActionListener listener) {
    showMessage(fm, msg, true, listener);
  }

  @Override
  public int getWidth() {
    // Leaves 48dp of horizontal margin in total; e.g. at 3x density 48dp is 144px, so a
    // 1080px-wide screen gives a 936px dialog.
    return ScreenUtils.screenWidth - ScreenUtils.dpToPx(48.0F);
  }

  @Override
  protected boolean isCancelableOnTouchOutside() {
    // Returns false until initViews has restored the builder, so outside touches cannot cancel the
    // dialog before then.
    return builder != null && builder.cancelable;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (listener != null) {
      listener = null;
    }
  }

  @OnClick(R.id.tv_no)
  public void onNegativeClick() {
    if (listener != null) {
      listener.onCancel();
    }
    // The callback runs before dismissal; dismissAllowingStateLoss still works after the host
    // state is saved, where a plain dismiss would throw.
    dismissAllowingStateLoss();
  }

  @OnClick(R.id.tv_yes)
  public void onPositiveClick() {
    if (listener != null) {
      listener.onConfirm();
    }
    dismissAllowingStateLoss();
  }

  /**
   * Sets only tips and the cancelable flag, so the title falls back to the default reminder string
   * and both buttons keep their layout text.
   */
  public static void showMessage(FragmentManager manager, String message, boolean cancelable, ActionListener listener) {
    Builder builder = new Builder()
            .setTips(message)
            .setCancelable(cancelable);
    showDialog(manager, builder, listener);
  }

  public static void showDialog(FragmentManager manager, Builder builder, ActionListener listener) {
    AlertDialogFragment dialog = new AlertDialogFragment();
    dialog.setBuilder(builder);
    dialog.setListener(listener);
    dialog.show(manager);
  }

  /**
   * Precondition: must run before the dialog is shown, because initViews reads these arguments
   * without a null check. Any earlier arguments are replaced.
   */
  public void setBuilder(Builder builder) {
    Bundle bundle = new Bundle();
    bundle.putString(KEY_BUILDER, GsonUtils.toJson2(builder));
    setArguments(bundle);
  }

  public void setListener(ActionListener listener) {
    this.listener = listener;
  }

  @Override
  protected void initViews(View view) {
    builder = GsonUtils.fromJson2(getArguments().getString(KEY_BUILDER), Builder.class);
    // With no Builder the views keep their layout text and no cancelable flag is applied.
    if (builder == null) {
      return;
    }
    if (!TextUtils.isEmpty(builder.title)) {
      mTitleTv.setText(builder.title);
    } else {
      mTitleTv.setText(R.string.common_remind);
    }
    if (!TextUtils.isEmpty(builder.tips)) {
      mTipsTv.setText(builder.tips);
    }
    // hideNegative takes precedence over negativeText; empty texts leave the layout's own labels
    // in place.
    if (builder.hideNegative) {
      mNegativeTv.setVisibility(View.GONE);
    } else if (!TextUtils.isEmpty(builder.negativeText)) {
      mNegativeTv.setText(builder.negativeText);
    }
    if (!TextUtils.isEmpty(builder.positiveText)) {
      mPositiveTv.setText(builder.positiveText);
    }
    // Covers the back key; outside touches are answered separately by isCancelableOnTouchOutside.
    setCancelable(builder.cancelable);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_alert;
  }

  @Override
  public int getGravity() {
    return Gravity.CENTER;
  }

  public static class Builder {

    private String title;
    private String tips;
    private String positiveText;
    private String negativeText;
    private boolean hideNegative;
    private boolean cancelable;

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setTips(String tips) {
      this.tips = tips;
      return this;
    }

    public Builder setPositiveText(String positiveText) {
      this.positiveText = positiveText;
      return this;
    }

    public Builder setNegativeText(String negativeText) {
      this.negativeText = negativeText;
      return this;
    }

    public Builder setHideNegative(boolean hideNegative) {
      this.hideNegative = hideNegative;
      return this;
    }

    public Builder setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public void show(FragmentManager manager, ActionListener listener) {
      showDialog(manager, this, listener);
    }
  }

  /**
   * Both callbacks are no-ops, so callers override only the ones they need.
   */
  public static class ActionListener {

    public void onConfirm() {
    }

    public void onCancel() {
    }
  }
}
