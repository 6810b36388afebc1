package app.withdraw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.network2.ApiClient;
import com.to.tosdk.R;
import com.to.withdraw.dialog.CashNotEnoughDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.sdk.userinfo.UserInfoManager;
import app.sdk.withdraw.ui.fragment.center.WithdrawCenterFragment;
import continue_.strictfp_.finance.ToWithdrawManager;
import continue_.strictfp_.finance.WithdrawTaskBase;
import withdraw.WithdrawBackend;
import withdraw.ui.WithdrawApplyDoneActivity;

/** The withdraw centre as the app opens it (ToWithdrawManager.showWithdrawDefault), on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawCentreTest {

    private WithdrawBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new WithdrawBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Records what an application paid; WithdrawRewardVideoTest uses it too. */
    static final class Task extends WithdrawTaskBase {
        float applied;

        @Override
        public void onWithdrawSuccess() {
        }

        @Override
        public void onApplySuccess(float income, int gold) {
            applied = income;
        }

        @Override
        public void onError(String tip) {
        }
    }

    private WithdrawActivity openCentre(Task task) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ToWithdrawManager.getInstance().showWithdrawDefault(host, task);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        WithdrawActivity page = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        WithdrawBackend.until(() -> coinGrid(page).getChildCount() > 0);
        return page;
    }

    private static RecyclerView coinGrid(Activity page) {
        return page.findViewById(R.id.rv_coins);
    }

    private static WithdrawCenterFragment centre(WithdrawActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof WithdrawCenterFragment) {
                return (WithdrawCenterFragment) f;
            }
        }
        throw new AssertionError("no centre page");
    }

    private static void apply(WithdrawActivity page, int item) {
        coinGrid(page).getChildAt(item).performClick();
        page.findViewById(R.id.btn_wd_now).performClick();
    }

    @Test
    public void claimedCoinsShowInTheCentre() {
        WithdrawBackend.loadUser();
        WithdrawBackend.claim(5000);
        WithdrawActivity page = openCentre(new Task());
        assertEquals("5000", ((TextView) page.findViewById(R.id.tv_mine_coins_count)).getText().toString());
        assertEquals(2, coinGrid(page).getAdapter().getItemCount());
    }

    @Test
    public void claimingAnAmountAtARateOf100GrantsItsWholeCoins() {
        WithdrawBackend.loadUser();
        float rate = ToWithdrawManager.exchangeRate;
        ToWithdrawManager.exchangeRate = 100f;
        try {
            WithdrawBackend.claim(0.53f);
            WithdrawBackend.loadUser();
            assertEquals(53, UserInfoManager.getInstance().getCoins());
        } finally {
            ToWithdrawManager.exchangeRate = rate;
        }
    }

    @Test
    public void theNextTierGivesTheCoinsItStillNeedsAndItsPlace() {
        WithdrawBackend.loadUser();
        WithdrawBackend.claim(5000);
        WithdrawBackend.loadUser();
        final continue_.strictfp_.finance.WithdrawInfo[] info = {null};
        ToWithdrawManager.getInstance().loadWithdrawList(new continue_.strictfp_.finance.WithdrawInfoListener() {
            @Override
            public void onSuccess(continue_.strictfp_.finance.WithdrawInfo withdrawInfo) {
                info[0] = withdrawInfo;
            }

            @Override
            public void onFailure(String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        WithdrawBackend.until(() -> info[0] != null);
        // the 10000-coin tier, third in the list sorted by coins
        assertEquals(5000, info[0].getNextWithdrawNeedCoins());
        assertEquals(2, info[0].getIndexInWdList());
    }

    @Test
    public void applyingWithTooFewCoinsIsRefused() {
        WithdrawBackend.loadUser();
        WithdrawBackend.claim(1000);
        WithdrawActivity page = openCentre(new Task());
        apply(page, 0);
        WithdrawBackend.until(() -> hasFragment(centre(page).getFragmentManager().getFragments(),
                CashNotEnoughDialogFragment.class));
        assertEquals(1000, UserInfoManager.getInstance().getCoins());
    }

    private static boolean hasFragment(java.util.List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anApplicationIsPolledUntilPaidAndListedWithItsStatus() {
        WithdrawBackend.Reply bound = WithdrawBackend.call(r -> ApiClient.bindUser(WithdrawBackend.APP_ID, "0",
                "http://127.0.0.1/head.png", "tester", "open-1", "union-1", 1, r));
        assertEquals(bound.data, Integer.valueOf(200), bound.status);
        WithdrawBackend.loadUser();
        WithdrawBackend.claim(5000);
        Task task = new Task();
        WithdrawActivity page = openCentre(task);
        apply(page, 0);
        WithdrawBackend.until(() -> task.applied > 0);
        Intent done = shadowOf(page).getNextStartedActivity();
        assertEquals(WithdrawApplyDoneActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(2000, UserInfoManager.getInstance().getCoins());

        // The submitted page polls the order until it is paid. Its first request (after the line
        // animations, 2.5 s) goes to an address the backend answers with an error; the polls go on.
        backend.pointClient("?");
        WithdrawApplyDoneActivity donePage = Robolectric.buildActivity(WithdrawApplyDoneActivity.class, done).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        backend.pointClient("");
        TextView paidAt = donePage.findViewById(R.id.tv_wx_success_time);
        WithdrawBackend.until(() -> paidAt.getText().length() > 0);

        withdraw.ui.WithdrawRecordListActivity records =
                Robolectric.buildActivity(withdraw.ui.WithdrawRecordListActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        WithdrawBackend.until(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView status = list.getChildAt(0).findViewById(R.id.tv_status);
        assertEquals("已到账", status.getText().toString());
    }

    @Test
    public void applyingBeforeTheWeChatLoginOpensTheLoginPage() {
        WithdrawBackend.loadUser();
        WithdrawBackend.claim(5000);
        WithdrawActivity page = openCentre(new Task());
        apply(page, 0);
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(withdraw.ui.WxLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(5000, UserInfoManager.getInstance().getCoins());
    }

    @Test
    public void aCheckInShowsAsTheStreakInTheCentre() {
        WithdrawBackend.loadUser();
        final int[] days = {-1};
        ToWithdrawManager.getInstance().doCheckIn(100, new continue_.strictfp_.finance.IntFloatStringListener() {
            @Override
            public void onSuccess(int checkInDays, float coins) {
                days[0] = checkInDays;
            }

            @Override
            public void onFailure(String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        WithdrawBackend.until(() -> days[0] >= 0);
        WithdrawBackend.loadUser();
        WithdrawActivity page = openCentre(new Task());
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_check_in_days)).getText().toString());
        assertEquals(1, days[0]);
        assertEquals(100, UserInfoManager.getInstance().getCoins());
    }

    @Test
    public void theWeChatLoginWithoutWeChatInstalledIsRefused() {
        withdraw.ui.WxLoginActivity login = Robolectric.buildActivity(withdraw.ui.WxLoginActivity.class).setup().get();
        WithdrawBackend.until(() -> !android.text.TextUtils.isEmpty(app.common.base.prefs.PermissionConfig.getWxAppId()));
        login.findViewById(R.id.btn_wx_login).performClick();
        WithdrawBackend.until(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.to_wd_wx_not_install), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
