/*
 * Full-screen dialog fragment telling the user the balance is too low, with four texts that the
 * remote withdraw config can override. show() passes an index in the arguments, and onViewCreated
 * copies it into a field, so both the exposure event and the earn-more click event depend on it (0
 * versus any other value). Tapping earn-more closes the dialog and sends action_wd_exit as a local
 * broadcast.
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

public class CashNotEnoughDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bundle key for the index; keeping it in the arguments lets it come back when the fragment is
     * re-created.
     */
    private static final String ARG_KEY_INDEX = "args_key_index";

    /**
     * Copied from the arguments in onViewCreated and stays 0 until then, so the click events rely
     * on that call having run.
     */
    private int index;

    public static void show(FragmentManager manager, int index) {
        CashNotEnoughDialogFragment fragment = new CashNotEnoughDialogFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_KEY_INDEX, index);

        fragment.setArguments(args);
        fragment.show(manager);
    }

    @Override
    protected int layoutId() {
        return R.layout.to_dialog_withdraw_not_enough;
    }

    @Override
    protected int width() {
        // -1 is the MATCH_PARENT value; the height is the cached screen height.
        return -1;
    }

    @Override
    protected int height() {
        return ScreenUtils.screenHeight;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_earn_more) {
            dismiss();

            // A local broadcast reaches only receivers in this process that are registered for
            // action_wd_exit.
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));

            // 按弹窗类型区分埋点
            String eventId;
            // Index 0 reports click event 1000000012; any other index reports 1000000013.
            if (index == 0) {
                eventId = "1000000012";
            } else {
                eventId = "1000000013";
            }

            AnalyticsEvent event = new AnalyticsEvent.Builder()
                    .withEventId(eventId)
                    .build();

            ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), event, null);
        } else if (v.getId() == R.id.ll_root) {
            dismiss();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected int windowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The root view is clickable, so taps outside the content reach onClick.
        view.setOnClickListener(this);

        String notEnough = getString(R.string.to_wd_sorry_not_enough);
        String tipsTitle = getString(R.string.to_wd_game_tips);
        String tips = getString(R.string.to_wd_full_tips);
        String earnMore = getString(R.string.to_wd_earn_more_first);
        // Each config text replaces its default only when non-empty; with no config, all four
        // defaults stay.
        if (AdConfigManager.getWithdrawConfig() != null) {
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().balanceNotEnoughTitle)) {
                notEnough = AdConfigManager.getWithdrawConfig().balanceNotEnoughTitle;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().balanceNotEnoughSubTitle)) {
                tipsTitle = AdConfigManager.getWithdrawConfig().balanceNotEnoughSubTitle;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().balanceNotEnoughText)) {
                tips = AdConfigManager.getWithdrawConfig().balanceNotEnoughText;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().balanceNotEnoughBtn)) {
                earnMore = AdConfigManager.getWithdrawConfig().balanceNotEnoughBtn;
            }
        }

        TextView tvNotEnough = view.findViewById(R.id.tv_not_enough);
        tvNotEnough.setText(notEnough);
        TextView tvTipsTitle = view.findViewById(R.id.tv_tips_title);
        tvTipsTitle.setText(tipsTitle);
        TextView tvTips = view.findViewById(R.id.tv_tips);
        tvTips.setText(tips);

        TextView btnEarnMore = view.findViewById(R.id.btn_earn_more);
        btnEarnMore.setText(earnMore);
        view.findViewById(R.id.btn_earn_more).setOnClickListener(this);

        view.findViewById(R.id.rl_content).setOnClickListener(this);

        // Missing arguments leave the index at 0, and getInt also returns 0 when the key is
        // absent.
        int index = 0;
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_KEY_INDEX);
        }
        this.index = index;


        // Exposure event: index 0 reports 1000000006, any other index 1000000007.
        String eventId;
        if (index == 0) {
            eventId = "1000000006";
        } else {
            eventId = "1000000007";
        }

        AnalyticsEvent event = new AnalyticsEvent.Builder()
                .withEventId(eventId)
                .build();

        ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), event, null);
    }
}
