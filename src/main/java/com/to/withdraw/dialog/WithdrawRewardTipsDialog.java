/*
 * Shows a centred yes/no tips dialog whose answer goes to a ToAlertDialogFragment.AlertCallback
 * supplied through show or setCallback. Each button calls the matching callback method and then
 * dismisses.
 */
package com.to.withdraw.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;

import app.dialog.BaseDialogFragment;

public class WithdrawRewardTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Held only in this field and never put into the fragment arguments.
     */
    private ToAlertDialogFragment.AlertCallback callback;

    public static void show(FragmentManager fragmentManager, ToAlertDialogFragment.AlertCallback callback) {
        WithdrawRewardTipsDialog dialog = new WithdrawRewardTipsDialog();
        dialog.setCallback(callback);
        dialog.show(fragmentManager);
    }

    @Override
    protected int layoutId() {
        return R.layout.to_dialog_wd_reward_tips;
    }

    @Override
    protected int width() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int windowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    public int gravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.tv_no).setOnClickListener(this);
        view.findViewById(R.id.tv_yes).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // With no callback, a click is tracked, but nothing is called and the dialog stays open.
        if (callback == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int viewId = view.getId();
        if (R.id.tv_no == viewId) {
            callback.onCancel();
        } else if (R.id.tv_yes == viewId) {
            callback.onConfirm();
        }
        // Dismiss comes after the callback, so the callback runs while the dialog is still
        // showing.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * show calls this before showing the dialog; a later call replaces the callback used by the
     * next click.
     */
    public void setCallback(ToAlertDialogFragment.AlertCallback callback) {
        this.callback = callback;
    }
}
