/*
 * Card variant of the withdraw header. It shows the user's cached score as a balance with a
 * progress bar, loads the withdraw config list with the fixed argument 5, and keeps the first
 * entry as the selected option. After the base class binds its views, it sets the card banner and
 * texts. A click compares the score with the selected option's income and shows a toast when the
 * score is lower.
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

public class CardWithdrawFragment extends BaseWithdrawFragment {

    @Override
    public void updateViews() {
        double userScore = UserInfoManager.getInstance().getScore();
        balanceView.setText(getString(R.string.to_wd_x_rmb, String.valueOf(userScore)));
        // Progress is the score divided by 100; for example, a score of 37.5 gives 0.375. No cap
        // is applied here, so a score above 100 passes a value above 1.
        progressView.setCurrentPercent((float) (userScore / 100.0));
    }

    @Override
    protected void loadConfig() {
        String appId = UserInfoManager.getInstance().getAppId();
        ApiClient.loadWithdrawConfigList(UserInfoManager.getInstance().getAccountId(), appId, 5, new ResponseListener<String>() {
            @Override
            public void onSuccess2(int state, String content) {
                // The response can arrive after the fragment has detached. getString needs an
                // attached fragment, so the callback stops when there is no activity.
                if (getActivity() == null) {
                    return;
                }
                WithdrawConfigList configList = WithdrawConfigList.fromJson(content);
                // A missing or empty list leaves selectedConfig null and shows a fixed amount of
                // 100 in both amount views.
                if (configList == null || configList.withdrawConfigs == null || configList.withdrawConfigs.isEmpty()) {
                    CharSequence amountText = getString(R.string.to_wd_x_rmb, "100");
                    amountView.setText(amountText);
                    amountView2.setText(amountText);
                    return;
                }

                // Only the first entry is used; the rest of the list is ignored.
                selectedConfig = configList.withdrawConfigs.get(0);
                CharSequence amountText = getString(R.string.to_wd_x_rmb, selectedConfig.getIncome());
                amountView.setText(amountText);
                amountView2.setText(amountText);
            }

            // A failure leaves the amount views and selectedConfig unchanged.
            @Override
            public void onFailure3(int state, String content) {

            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Until a config has loaded, a click is only tracked.
        if (selectedConfig == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // The income string is converted to a number before the comparison. For example, a score
        // of 40 against an income of "50" shows the toast, while a score of 60 does not. Either
        // way, the method goes on only to tracking.
        if (UserInfoManager.getInstance().getScore() < DeviceUtils.toDoubleOrZero(selectedConfig.getIncome())) {
            ToastUtils.show("话费余额不足");
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super binds the views and runs updateViews and loadConfig, so the fields used below are
        // already set.
        super.onViewCreated(view, savedInstanceState);
        bannerView.setImageResource(R.drawable.to_img_wd2_money_banner_phonecard);
        fakeSuccessView.setText(getString(R.string.to_wd2_fake_success, 535));
        titleView.setText(R.string.to_wd2_card_title);
        typeView.setText(R.string.to_wd2_card);
        cardButton.setText(R.string.to_wd2_get_card);
    }
}
