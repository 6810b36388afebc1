package com.to.withdraw.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.to.base.network2.ApiClient;
import com.to.tosdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.sdk.userinfo.UserInfoManager;
import continue_.strictfp_.finance.DefaultTaskListener;
import continue_.strictfp_.finance.FloatStringCallback;
import continue_.strictfp_.finance.ToWithdrawManager;
import continue_.strictfp_.finance.WithdrawTaskBase;
import withdraw.WithdrawBackend;

/** The cash reward and balance dialogs as ToWithdrawManager opens them for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class CashRewardDialogTest {

    private WithdrawBackend backend;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        backend = new WithdrawBackend();
        WithdrawBackend.call(r -> ApiClient.bindUser(WithdrawBackend.APP_ID, "0", "", "tester", "open-2", "union-2", 1, r));
        boolean[] loaded = {false};
        ToWithdrawManager.getInstance().fetchUserInfo(new FloatStringCallback() {
            @Override
            public void onSuccess(float cash) {
                loaded[0] = true;
            }

            @Override
            public void onFailure(String errMsg) {
            }
        });
        WithdrawBackend.until(() -> loaded[0]);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void receivingTheRewardAddsItToTheBalanceAndShowsTheResult() {
        float[] progress = {-1, -1};
        ToWithdrawManager.getInstance().showCashRewardDefault(host, new DefaultTaskListener() {
            @Override
            public void onProgress(float balance, float added) {
                progress[0] = balance;
                progress[1] = added;
            }

            @Override
            public void onFailure(String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        WithdrawBackend.until(() -> ShadowDialog.getLatestDialog() instanceof FresherRewardDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.btn_wx_login).performClick();
        WithdrawBackend.until(() -> progress[1] >= 0);

        assertEquals(0.3f, progress[1], 0.001f);
        assertEquals(0.3f, UserInfoManager.getInstance().getMultiplier(), 0.001f);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardResultDialog);
    }

    @Test
    public void theBalanceDialogShowsTheBalance() {
        UserInfoManager.getInstance().setMultiplier(12.5f);
        ToWithdrawManager.getInstance().showCashBalanceDefault(host, new WithdrawTaskBase() {
            @Override
            public void onWithdrawSuccess() {
            }

            @Override
            public void onApplySuccess(float income, int gold) {
            }

            @Override
            public void onError(String tip) {
            }
        });
        WithdrawBackend.until(() -> ShadowDialog.getLatestDialog() instanceof CashBalanceDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_balance)).getText().toString().contains("12.5"));
    }
}
