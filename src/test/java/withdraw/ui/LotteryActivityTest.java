package withdraw.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.to.tosdk.R;
import com.to.withdraw.dialog.LotteryPrizeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.BackendServer;
import continue_.strictfp_.finance.ToWithdrawManager;
import withdraw.WithdrawBackend;

/** The lottery as ToWithdrawManager.loadLotteryActivity opens it, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private WithdrawBackend backend;

    @Before
    public void setUp() throws Exception {
        // Two draws a day: an even count draws without a video first.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get(BackendServer.DEFAULT_DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonObject("lottery").addProperty("dailyDraws", 2);
        File file = dir.newFile("backend-data.json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        backend = new WithdrawBackend(file.getPath());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private LotteryActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ToWithdrawManager.getInstance().loadLotteryActivity(host);
        Intent[] started = new Intent[1];
        WithdrawBackend.until(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(LotteryActivity.class, started[0]).setup().get();
    }

    @Test
    public void aDrawTurnsTheWheelAndUsesUpAChance() {
        LotteryActivity page = open();
        TextView left = page.findViewById(R.id.tv_left_times);
        // A draw is mapped onto the wheel's prizes, so the tap waits for them to be shown too.
        TextView prize = page.findViewById(R.id.turntable_view).findViewById(R.id.tv_name);
        WithdrawBackend.until(() -> left.getText().toString().contains("2") && prize.getText().length() > 0);
        page.findViewById(R.id.btn_start).performClick();
        WithdrawBackend.until(() -> left.getText().toString().contains("1"));
        boolean prizeShown = false;
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            prizeShown |= f instanceof LotteryPrizeDialog;
        }
        assertEquals(true, prizeShown);
    }

    @Test
    public void checkingInClaimsTheFirstDayAndWaitsForTomorrow() {
        LotteryActivity page = open();
        TextView day1 = page.findViewById(R.id.tv_day_1);
        TextView progress = page.findViewById(R.id.tv_prize_progress);
        android.view.View checkIn = page.findViewById(R.id.btn_check_in);
        WithdrawBackend.until(() -> day1.getText().toString().startsWith("碎片") && progress.getText().length() > 0);
        String before = progress.getText().toString();
        checkIn.performClick();
        WithdrawBackend.until(() -> !checkIn.isEnabled() && !progress.getText().toString().equals(before));
        boolean prizeShown = false;
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            prizeShown |= f instanceof LotteryPrizeDialog;
        }
        assertEquals(true, prizeShown);
    }
}
