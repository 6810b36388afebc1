/*
 * Red-packet withdraw page built on BaseWithdrawFragment, whose inherited views this class fills.
 * updateViews shows the reward-money balance and draws it as a share of 100 on the progress bar.
 * loadConfig asks ApiClient for the withdraw config list with type 6, stores the first entry in
 * selectedConfig and writes its income into both amount views. onClick then compares that income
 * with the balance. onViewCreated sets the banner image and the title, type and button texts after
 * super.onViewCreated has run.
 */
package continue_.strictfp_.char_.double_.withdraw;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;
import com.to.base.network2.WithdrawConfigList;
import com.to.tosdk.R;
import app.sdk.userinfo.UserInfoManager;

/**
 * 红包提现 fragment2
 */
public class RedPacketFragment2 extends BaseWithdrawFragment {

    @Override
    protected void updateViews() {
        double rewardMoney = UserInfoManager.getInstance().getRewardMoney();
        balanceView.setText(getString(R.string.to_wd_x_rmb, String.valueOf(rewardMoney)));
        // The balance is divided by 100 with no upper cap. For example, 35.5 gives 0.355 and 150
        // gives 1.5; how values above 1 are drawn is up to ProgressView.
        progressView.setCurrentPercent((float) (rewardMoney / 100));
    }

    @Override
    protected void loadConfig() {
        String appId = UserInfoManager.getInstance().getAppId();
        ApiClient.loadWithdrawConfigList(UserInfoManager.getInstance().getAccountId(), appId, 6, new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                // The response can arrive after the fragment has left its activity. getString
                // needs an attached fragment, so the callback stops early in that case.
                if (getActivity() == null) {
                    return;
                }
                WithdrawConfigList withdrawConfigList = WithdrawConfigList.fromJson(response);
                // Only the first config in the list is used. If the list is missing, cannot be
                // parsed or is empty, both amount views show 100, and selectedConfig keeps
                // whatever it held before, which may still be null.
                if (withdrawConfigList != null && withdrawConfigList.withdrawConfigs != null &&
                        !withdrawConfigList.withdrawConfigs.isEmpty()) {
                    selectedConfig = withdrawConfigList.withdrawConfigs.get(0);
                    String amountText = getString(R.string.to_wd_x_rmb, selectedConfig.getIncome());
                    amountView.setText(amountText);
                    amountView2.setText(amountText);
                } else {
                    String defaultAmount = "100";
                    String amountText = getString(R.string.to_wd_x_rmb, defaultAmount);
                    amountView.setText(amountText);
                    amountView2.setText(amountText);
                }
            }

            @Override
            public void onFailure3(int code, String msg) {

            }
        });

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Until a config has loaded there is no amount to compare with, so the click is only
        // tracked.
        if (selectedConfig == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        double balance = UserInfoManager.getInstance().getRewardMoney();
        if (balance < DeviceUtils.toDoubleOrZero(selectedConfig.getIncome())) {
            ToastUtils.show("红包余额不足");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bannerView.setImageResource(R.drawable.to_img_wd2_money_banner_hongbao);
        fakeSuccessView.setText(getString(R.string.to_wd2_fake_success, 123));
        titleView.setText(R.string.to_wd2_red_packet_title);
        typeView.setText(R.string.to_wd2_red_packet);
        cardButton.setText(R.string.to_wd2_exchange_now);
    }
}
