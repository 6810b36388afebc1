package continue_.strictfp_.char_.double_.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import withdraw.WithdrawBackend;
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

    @Test
    public void signingInOnTheCardTabAddsTheDayToTheCardBalance() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawManager.setupViews().showWithdrawPage(host, 0, new WithdrawCallback() {
            @Override
            public void onProgress(float current, float target) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String error) {
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        WithdrawActivity page = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        TextView card = page.findViewById(R.id.tv_card_balance);
        card.performClick();

        SignInCardFragment signIn = find(page.getSupportFragmentManager().getFragments(), SignInCardFragment.class);
        assertNotNull(signIn);
        RecyclerView days = signIn.getView().findViewById(R.id.recycler_view);
        WithdrawBackend.until(() -> days.getAdapter().getItemCount() == 7);
        signIn.getView().findViewById(R.id.btn_check_in).performClick();

        WithdrawBackend.until(() -> card.getText().toString().equals("0.1元"));
        assertEquals(7, days.getAdapter().getItemCount());
    }
}
