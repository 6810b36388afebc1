package app.withdraw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.network2.ApiClient;
import com.to.tosdk.R;
import com.to.withdraw.dialog.WithdrawRewardTipsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adstub.AdStubActivity;
import continue_.strictfp_.ad.AdManagerFacadeTest;
import continue_.strictfp_.finance.ToWithdrawManager;
import continue_.strictfp_.finance.WithdrawConfig;
import withdraw.WithdrawBackend;

/** A tier with an apply limit, opened with a reward-video session: the application waits for the video. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawRewardVideoTest {

    private WithdrawBackend backend;

    @Before
    public void setUp() throws Exception {
        AdManagerFacadeTest.startSdk();
        AdManagerFacadeTest.putSceneAdIds("withdraw_reward", "5");
        backend = new WithdrawBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void applyingOnALimitedTierPlaysTheRewardVideoThenApplies() {
        WithdrawBackend.call(r -> ApiClient.bindUser(WithdrawBackend.APP_ID, "0",
                "http://127.0.0.1/head.png", "tester", "open-1", "union-1", 1, r));
        WithdrawBackend.loadUser();
        WithdrawBackend.claim(5000);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawCentreTest.Task task = new WithdrawCentreTest.Task();
        ToWithdrawManager.getInstance().showWithdrawPage(host, WithdrawConfig.Builder.builder()
                .setEnabledAndUrl(true, "withdraw_reward").build(), task);
        WithdrawActivity page = Robolectric.buildActivity(WithdrawActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView coins = page.findViewById(R.id.rv_coins);
        WithdrawBackend.until(() -> coins.getChildCount() > 0);
        coins.getChildAt(0).performClick();
        page.findViewById(R.id.btn_wd_now).performClick();

        // The tips dialog comes first; its confirm shows the reward video.
        WithdrawBackend.until(() -> find(page, WithdrawRewardTipsDialog.class) != null);
        DialogFragment tips = (DialogFragment) find(page, WithdrawRewardTipsDialog.class);
        tips.getDialog().findViewById(R.id.tv_yes).performClick();
        WithdrawBackend.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(AdStubActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(0f, task.applied, 0f);

        // Watched and closed without a tap on the ad: the reward alone applies.
        Robolectric.buildActivity(AdStubActivity.class, video).setup().get().finish();
        WithdrawBackend.until(() -> task.applied > 0);
        assertEquals(0.3f, task.applied, 0.001f);
    }

    private static Fragment find(WithdrawActivity page, Class<?> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            for (Fragment g : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(g)) {
                    return g;
                }
            }
            if (f.getFragmentManager() != null) {
                for (Fragment g : f.getFragmentManager().getFragments()) {
                    if (type.isInstance(g)) {
                        return g;
                    }
                }
            }
        }
        return null;
    }
}
