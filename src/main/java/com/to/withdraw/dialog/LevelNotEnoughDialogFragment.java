/*
 * Full-screen dialog fragment telling the user their level is too low, using the same layout as
 * the balance-shortfall dialog. onViewCreated fills four texts from defaults or from non-empty
 * remote withdraw config, wires the clicks and reports exposure event 1000000041. Tapping the main
 * button reports 1000000042, dismisses, and sends action_wd_exit as a local broadcast.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ApiClient;
import com.to.tosdk.R;

import app.ad.config.AdConfigManager;
import app.dialog.BaseDialogFragment;
import app.sdk.userinfo.UserInfoManager;

public class LevelNotEnoughDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * No arguments are passed, so unlike the balance dialog this one has no index and reports
     * fixed events.
     */
    public static void showDialog(FragmentManager manager) {
        LevelNotEnoughDialogFragment fragment = new LevelNotEnoughDialogFragment();
        fragment.show(manager);
    }

    @Override
    protected int layoutId() {
        // Shares its layout with CashNotEnoughDialogFragment; only the texts and events differ.
        return R.layout.to_dialog_withdraw_not_enough;
    }

    @Override
    protected int width() {
        return -1;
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
    public void onClick(View v) {
        // The click event is reported before the dialog dismisses and local receivers of
        // action_wd_exit are notified.
        if (v.getId() == R.id.btn_earn_more) {
            // 埋点上报
            AnalyticsEvent event = new AnalyticsEvent.Builder()
                    .withEventId("1000000042")
                    .build();

            ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), event, null);

            dismiss();
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
        } else if (v.getId() == R.id.ll_root) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String notEnough = getString(R.string.to_wd_sorry_level_not_enough);
        String tipsTitle = getString(R.string.to_wd_game_tips);
        String tips = getString(R.string.to_wd_level_full_tips);
        String earnMore = getString(R.string.to_wd_continue_game);
        // A config field overrides its default only when non-empty; with no config, all four
        // defaults stay.
        if (AdConfigManager.getWithdrawConfig() != null) {
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().levelNotEnoughTitle)) {
                notEnough = AdConfigManager.getWithdrawConfig().levelNotEnoughTitle;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().levelNotEnoughSubTitle)) {
                tipsTitle = AdConfigManager.getWithdrawConfig().levelNotEnoughSubTitle;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().levelNotEnoughText)) {
                tips = AdConfigManager.getWithdrawConfig().levelNotEnoughText;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().levelNotEnoughBtn)) {
                earnMore = AdConfigManager.getWithdrawConfig().levelNotEnoughBtn;
            }
        }

        TextView tvNotEnough = view.findViewById(R.id.tv_not_enough);
        tvNotEnough.setText(notEnough);
        TextView tvTipsTitle = view.findViewById(R.id.tv_tips_title);
        tvTipsTitle.setText(tipsTitle);
        TextView tvTips = view.findViewById(R.id.tv_tips);
        tvTips.setText(tips);

        TextView btn = view.findViewById(R.id.btn_earn_more);
        btn.setText(earnMore);
        // The button and the root view share this listener, and onClick routes them by id.
        btn.setOnClickListener(this);
        view.setOnClickListener(this);

        view.findViewById(R.id.rl_content).setOnClickListener(this);

        // 曝光埋点
        AnalyticsEvent event = new AnalyticsEvent.Builder()
                .withEventId("1000000041")
                .build();
        // Reported on every view creation, so a re-created fragment reports exposure again.
        ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), event, null);
    }
}
