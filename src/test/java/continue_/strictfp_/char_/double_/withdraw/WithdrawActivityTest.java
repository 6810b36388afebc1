package continue_.strictfp_.char_.double_.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.to.tosdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.to.base.network2.ApiClient;

import backend.BackendServer;
import withdraw.WithdrawBackend;
import withdraw.sdk.page.dialog.RedPacketWithdrawDialog;
import withdraw.page.WithdrawCallback;
import withdraw.page.WithdrawManager;

/** Withdraw v2 (red packet and phone-card tabs) as withdraw.page.WithdrawManager opens it. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    private WithdrawBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new WithdrawBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private final float[] applied = {-1, -1};

    private WithdrawActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawManager.setupViews().showWithdrawPage(host, 0, new WithdrawCallback() {
            @Override
            public void onProgress(float current, float target) {
                applied[0] = current;
                applied[1] = target;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String error) {
                throw new AssertionError(error);
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
    }

    @Test
    public void aRedPacketWithdrawalTakesItFromTheRedPacketBalanceOnceOnALimitOneTier() {
        WithdrawBackend.call(r -> ApiClient.bindUser(WithdrawBackend.APP_ID, "0", "", "tester", "open-3", "union-3", 1, r));
        WithdrawBackend.call(r -> ApiClient.awardRedPacket(WithdrawBackend.sysUserId(), "1.0", 0, r));
        WithdrawBackend.call(r -> ApiClient.awardCost(WithdrawBackend.sysUserId(), r));
        WithdrawActivity page = open();
        TextView redPacket = page.findViewById(R.id.tv_red_packet_balance);
        WithdrawBackend.until(() -> redPacket.getText().toString().equals("1.0元"));

        WithdrawRecordFragment records = find(page.getSupportFragmentManager().getFragments(), WithdrawRecordFragment.class);
        RecyclerView tiers = records.getView().findViewById(R.id.recycler_view);
        WithdrawBackend.until(() -> tiers.getChildCount() == 1);
        tiers.getChildAt(0).performClick();
        WithdrawBackend.until(() -> find(page.getSupportFragmentManager().getFragments(), RedPacketWithdrawDialog.class) != null);
        RedPacketWithdrawDialog dialog = find(page.getSupportFragmentManager().getFragments(), RedPacketWithdrawDialog.class);
        dialog.getView().findViewById(R.id.btn_wd_now).performClick();

        WithdrawBackend.until(() -> redPacket.getText().toString().equals("0.7元"));
        assertEquals(0.3f, applied[0], 0.001f);
        assertEquals(0.7f, applied[1], 0.001f);
        assertEquals("0.5元", ((TextView) page.findViewById(R.id.tv_card_balance)).getText().toString());
        // the tier's badge shows the order; a second apply on it is refused
        ImageView badge = tiers.getChildAt(0).findViewById(R.id.iv_status);
        WithdrawBackend.until(() -> badge.getDrawable() != null);
        WithdrawBackend.Reply again = WithdrawBackend.call(r -> ApiClient.applyWithdrawByThere("5", "0.3",
                WithdrawBackend.sysUserId(), "open-3", 0, 3, r));
        assertEquals(BackendServer.GONE, (int) again.status);
    }

    @Test
    public void signingInOnTheCardTabAddsTheDayToTheCardBalance() {
        WithdrawActivity page = open();
        TextView card = page.findViewById(R.id.tv_card_balance);
        card.performClick();

        // the head shows the card tier's amount
        TextView amount = find(page.getSupportFragmentManager().getFragments(), CardWithdrawFragment.class)
                .getView().findViewById(R.id.tv_amount);
        WithdrawBackend.until(() -> amount.getText().toString().equals("30元"));
        SignInCardFragment signIn = find(page.getSupportFragmentManager().getFragments(), SignInCardFragment.class);
        assertNotNull(signIn);
        RecyclerView days = signIn.getView().findViewById(R.id.recycler_view);
        WithdrawBackend.until(() -> days.getAdapter().getItemCount() == 7);
        signIn.getView().findViewById(R.id.btn_check_in).performClick();

        WithdrawBackend.until(() -> card.getText().toString().equals("0.1元"));
        assertEquals(7, days.getAdapter().getItemCount());
        // the coin check-in of the day is its own
        assertEquals(200, (int) WithdrawBackend.call(r -> ApiClient.checkIn(WithdrawBackend.APP_ID,
                WithdrawBackend.sysUserId(), "100", r)).status);
    }
}
