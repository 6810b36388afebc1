/*
 * Full-screen dialog showing the user's cash balance, the amount still needed to reach 100, and a
 * rotating list of tips. onCreate fills the views, starts the carousel, wires the clicks and
 * reports an exposure event. onClick tells tapped views apart by id and then dismisses, shows a
 * toast, opens the withdrawal screen or reports analytics.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ApiClient;
import com.to.tosdk.R;
import com.to.withdraw.widget.CarouselView;

import app.ad.config.AdConfigManager;
import app.dialog.BaseDialog;
import app.sdk.userinfo.UserInfoManager;
import continue_.strictfp_.finance.ToWithdrawManager;
import screencapture.TextListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CashBalanceDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Builds a dialog on the given activity and shows it at once.
     */
    public static void showDialog(Activity activity) {
        CashBalanceDialog dialog = new CashBalanceDialog(activity);
        dialog.show();
    }


    public CashBalanceDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int windowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int layoutId() {
        return R.layout.to_dialog_withdraw_cash_balance;
    }

    @Override
    protected int width() {
        // -1 is the value Android uses for MATCH_PARENT; the height comes from the cached screen
        // height.
        return -1;
    }

    @Override
    protected int height() {
        return ScreenUtils.screenHeight;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A tap on the root backdrop dismisses. iv_bg is wired too but matches no branch, so a tap
        // there only reaches the tracking call, and the click is consumed there rather than passed
        // to the root.
        if (v.getId() == R.id.rl_root) {
            dismiss();
        } else if (v.getId() == R.id.btn_wd_now) {
            // The withdraw-now button does not start a withdrawal; it only shows a toast and
            // reports event 1000000025.
            ToastUtils.show(R.string.to_wd_cash_reach_100);

            AnalyticsEvent event = new AnalyticsEvent.Builder()
                    .withEventId("1000000025")
                    .build();

            ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), event, null);
        } else if (v.getId() == R.id.iv_close) {
            // Close dismisses first and then reports event 1000000026.
            dismiss();
            AnalyticsEvent event = new AnalyticsEvent.Builder()
                    .withEventId("1000000026")
                    .build();

            ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), event, null);
        } else if (v.getId() == R.id.tv_go_wallet) {
            // Opens the default withdrawal screen with the shared static callback, then closes
            // this dialog.
            ToWithdrawManager.getInstance().showWithdrawDefault(getActivity(), ToWithdrawManager.withdrawCallback);
            dismiss();
        }

        // Runs after every click, including ids that no branch handles.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView tvBalance = findViewById(R.id.tv_balance);
        // getMultiplier supplies the balance. It is formatted with two decimals in the US locale
        // so the separator is always a dot, e.g. 37.5 becomes 37.50.
        float balanceFloat = UserInfoManager.getInstance().getMultiplier();
        tvBalance.setText(getContext().getString(R.string.to_wd_balance
                , String.format(Locale.US, "%.2f", balanceFloat)));
        TextView tvEarn = findViewById(R.id.tv_earn_more_available);
        // Shows the shortfall to 100, e.g. a balance of 37.5 gives 62.50. At 100 or above the line
        // is hidden but keeps its space in the layout.
        if (balanceFloat < 100) {
            tvEarn.setText(getContext().getString(R.string.to_wd_earn_more_available
                    , String.format(Locale.US, "%.2f", 100 - balanceFloat)));
        } else {
            tvEarn.setVisibility(View.INVISIBLE);
        }

        CarouselView carouselView = findViewById(R.id.carousel_view);
        List<String> tips;
        // Carousel text from the remote withdraw config is split on '|', e.g. "a|b|c" gives three
        // tips; split drops trailing empty pieces, so "a|b|" gives two. With no config or empty
        // text, three built-in strings are used.
        if (AdConfigManager.getWithdrawConfig() != null
                && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().cashRewardCarouselText)) {
            tips = Arrays.asList(AdConfigManager.getWithdrawConfig().cashRewardCarouselText.split("\\|"));
        } else {
            tips = new ArrayList<>();
            tips.add(getContext().getString(R.string.to_wd_tips_1));
            tips.add(getContext().getString(R.string.to_wd_tips_2));
            tips.add(getContext().getString(R.string.to_wd_tips_3));
        }
        carouselView.setAdapter(new TextListAdapter(tips));
        carouselView.startFlipping();

        // All five views share this listener; onClick routes each by its id.
        findViewById(R.id.rl_root).setOnClickListener(this);
        findViewById(R.id.iv_bg).setOnClickListener(this);
        findViewById(R.id.btn_wd_now).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_go_wallet).setOnClickListener(this);


        AnalyticsEvent event = new AnalyticsEvent.Builder()
                .withEventId("1000000020")
                .build();

        // Exposure event 1000000020 is reported each time the dialog is created.
        ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), event, null);
    }
}
