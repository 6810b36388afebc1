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
        WithdrawBackend.loadUser();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the offer the way the given call does, takes it and answers the amount added. */
    private float receive(java.util.function.Consumer<DefaultTaskListener> show) {
        float[] added = {-1};
        show.accept(new DefaultTaskListener() {
            @Override
            public void onProgress(float balance, float amount) {
                added[0] = amount;
            }

            @Override
            public void onFailure(String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        WithdrawBackend.until(() -> ShadowDialog.getLatestDialog() instanceof FresherRewardDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.btn_wx_login).performClick();
        WithdrawBackend.until(() -> added[0] >= 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardResultDialog);
        return added[0];
    }

    @Test
    public void receivingTheRewardAddsItToTheBalanceAndShowsTheResult() {
        assertEquals(5f, receive(l -> ToWithdrawManager.getInstance().showCashRewardDefault(host, l)), 0.001f);
        assertEquals(5f, UserInfoManager.getInstance().getMultiplier(), 0.001f);
    }

    @Test
    public void aGivenAmountIsCreditedAsGiven() {
        assertEquals(0.5f, receive(l -> ToWithdrawManager.getInstance().showCashRewardByAmount(host, 0.5f, l)), 0.001f);
        assertEquals(0.5f, UserInfoManager.getInstance().getMultiplier(), 0.001f);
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
