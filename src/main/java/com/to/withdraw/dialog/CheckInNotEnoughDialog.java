/*
 * Shows a full-screen dialog telling the user that withdrawing needs more check-in days. A caller
 * uses show to pack the required day count and an income string into the fragment arguments.
 * onViewCreated reads them back, takes the current count from UserInfoManager and fills four
 * texts, each a string resource unless the withdraw config supplies a non-empty replacement. The
 * earn-more button dismisses and sends a local "action_wd_exit" broadcast, and a tap on the view
 * with id ll_root only dismisses.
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

import app.ad.config.AdConfigManager;
import app.dialog.BaseDialogFragment;
import app.sdk.userinfo.UserInfoManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

public class CheckInNotEnoughDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String ARG_NEED_CHECK_IN_DAY = "args_need_check_in_day";
    private static final String ARG_INCOME = "args_income";

    /**
     * The values go into the fragment's argument Bundle rather than fields, so they are kept if
     * the system recreates the fragment.
     */
    public static void show(FragmentManager fm, int needCheckInDay, String income) {
        CheckInNotEnoughDialog dialog = new CheckInNotEnoughDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_NEED_CHECK_IN_DAY, needCheckInDay);
        args.putString(ARG_INCOME, income);
        dialog.setArguments(args);
        dialog.show(fm);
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
    public void onClick(View v) {
        // Every click, matched or not, falls through to the tracking call at the end.
        int id = v.getId();
        if (id == R.id.btn_earn_more) {
            dismiss();
            // The exit broadcast goes through LocalBroadcastManager, so only receivers registered
            // in this app process see it.
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
        } else if (id == R.id.ll_root) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments there is nothing to show, so the dialog closes before any view lookup.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        int needCheckInDay = getArguments().getInt(ARG_NEED_CHECK_IN_DAY);
        String income = getArguments().getString(ARG_INCOME);
        // The value from getDailyCoins is used as the number of days already checked in.
        int checkInDays = UserInfoManager.getInstance().getDailyCoins();
        String sorryText = getString(R.string.to_wd_sorry_check_in_not_enough);
        String checkInTips = getString(R.string.to_wd_check_in_tips);
        String checkInFullTips = getString(R.string.to_wd_check_in_full_tips);
        String checkInBtnTips = getString(R.string.to_wd_check_in_tomorrow);
        // Each text keeps its resource default unless the withdraw config is present and its
        // matching field is non-empty; null and empty both fall back.
        if (AdConfigManager.getWithdrawConfig() != null) {
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().signInNotEnoughTitle)) {
                sorryText = AdConfigManager.getWithdrawConfig().signInNotEnoughTitle;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().signInNotEnoughSubTitle)) {
                checkInTips = AdConfigManager.getWithdrawConfig().signInNotEnoughSubTitle;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().signInNotEnoughText)) {
                checkInFullTips = AdConfigManager.getWithdrawConfig().signInNotEnoughText;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().signInNotEnoughBtn)) {
                checkInBtnTips = AdConfigManager.getWithdrawConfig().signInNotEnoughBtn;
            }
        }
        // The tips text is a format taking, in order, days done, days still missing and the income
        // string; with needCheckInDay 7 and 3 days done, the second argument is 4. A config
        // replacement must use compatible specifiers, since one that doesn't fit its argument type
        // makes String.format throw.
        String tips = String.format(checkInFullTips,
                checkInDays,
                needCheckInDay - checkInDays,
                income);

        ((TextView) view.findViewById(R.id.tv_not_enough)).setText(sorryText);
        ((TextView) view.findViewById(R.id.tv_tips_title)).setText(checkInTips);
        ((TextView) view.findViewById(R.id.tv_tips)).setText(tips);
        TextView btnEarnMore = view.findViewById(R.id.btn_earn_more);
        btnEarnMore.setText(checkInBtnTips);
        btnEarnMore.setOnClickListener(this);
        view.setOnClickListener(this);
        // A tap on rl_content matches no branch in onClick, so it is only tracked, and because
        // rl_content has its own listener the tap does not reach the root view's listener.
        view.findViewById(R.id.rl_content).setOnClickListener(this);
    }
}
