/*
 * Shows a notice that the user's active days are not enough to withdraw. Its four texts start as
 * string resources, and each one is replaced by the matching withdraw config field when that field
 * is non-empty. The earn-more button closes the dialog and sends a local action_wd_exit broadcast.
 * A tap on the outer view dismisses, and taps on the content block are caught and only tracked.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

import app.ad.config.AdConfigManager;
import app.dialog.BaseDialogFragment;

/**
 *  等待提现，活跃天数不足
 */

public class WithdrawNotEnoughDialog extends BaseDialogFragment implements View.OnClickListener {

    public static void showDialog(FragmentManager fragmentManager) {
        WithdrawNotEnoughDialog dialog = new WithdrawNotEnoughDialog();
        dialog.show(fragmentManager);
    }

    @Override
    protected int layoutId() {
        return R.layout.to_dialog_withdraw_not_enough;
    }

    @Override
    protected int width() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int height() {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int windowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_earn_more) {
            dismiss();
            // The broadcast uses the clicked view's context, so it needs no activity reference.
            LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("action_wd_exit"));
        } else if (viewId == R.id.ll_root) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Defaults are loaded first so each text falls back on its own; a config with only
        // activeNotEnoughBtn set changes the button text and keeps the other three resource
        // strings.
        String notEnoughText = getString(R.string.to_wd_sorry_active_not_enough);
        String tipsTitleText = getString(R.string.to_wd_game_tips);
        String tipsText = getString(R.string.to_wd_active_full_tips);
        String buttonText = getString(R.string.to_wd_continue_game);

        // A null config keeps all four resource strings.
        if (AdConfigManager.getWithdrawConfig() != null) {
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().activeNotEnoughTitle)) {
                notEnoughText = AdConfigManager.getWithdrawConfig().activeNotEnoughTitle;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().activeNotEnoughSubTitle)) {
                tipsTitleText = AdConfigManager.getWithdrawConfig().activeNotEnoughSubTitle;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().activeNotEnoughText)) {
                tipsText = AdConfigManager.getWithdrawConfig().activeNotEnoughText;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().activeNotEnoughBtn)) {
                buttonText = AdConfigManager.getWithdrawConfig().activeNotEnoughBtn;
            }
        }

        ((TextView) view.findViewById(R.id.tv_not_enough)).setText(notEnoughText);
        ((TextView) view.findViewById(R.id.tv_tips_title)).setText(tipsTitleText);
        ((TextView) view.findViewById(R.id.tv_tips)).setText(tipsText);
        ((TextView) view.findViewById(R.id.btn_earn_more)).setText(buttonText);
        // The button text is set above before the click handler is attached, and the handler is
        // the same one the outer view uses.
        view.findViewById(R.id.btn_earn_more).setOnClickListener(this);
        view.setOnClickListener(this);
        // rl_content has no branch in onClick, so taps inside the content are consumed and only
        // tracked instead of reaching the outer view, which dismisses.
        view.findViewById(R.id.rl_content).setOnClickListener(this);
    }
}
