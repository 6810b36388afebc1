package app.melsarel.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.ad.config.DialogLimit;
import app.common.base.ActivityStack;
import com.to.base.common.DailyCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MelsaRelControllerTest {

    private final List<Integer> results = new ArrayList<>();
    private final ShowResultCallback callback = new ShowResultCallback() {
        @Override
        public void onDialogShown(int clickResult) {
        }

        @Override
        public void onDialogResult(int result) {
            results.add(result);
        }
    };
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityStack.getInstance().setApplication(app);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        MelsaRelController.lastShownTime = 0;
    }

    @Test
    public void allowedDialogIsOpenedByAnAlarmAndReportsItsResult() {
        DialogLimit.load("{\"dialogSw\":1,\"limitCount\":3}");

        MelsaRelController.showIfAllowed(callback);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MelsaRelActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(results.isEmpty());

        MelsaRelActivity activity = Robolectric.buildActivity(MelsaRelActivity.class, intent).setup().get();

        // The GDT stand-in has no app to open or install: the dialog closes without counting as shown
        assertEquals(1, results.size());
        assertEquals(ShowResultCallback.RESULT_CLOSED, (int) results.get(0));
        assertTrue(activity.isFinishing());
        assertEquals(0, MelsaRelController.lastShownTime);
    }

    @Test
    public void switchedOffOrUsedUpReportsClosedWithoutOpening() {
        DialogLimit.load("{\"dialogSw\":0}");
        MelsaRelController.showIfAllowed(callback);

        DialogLimit.load("{\"dialogSw\":1,\"limitCount\":2}");
        DailyCache.saveToday("sp_key_ad_melsarel_dialog_show_times", 2);
        MelsaRelController.showIfAllowed(callback);

        assertEquals(2, results.size());
        assertEquals(ShowResultCallback.RESULT_CLOSED, (int) results.get(1));
        assertNull(alarms.getNextScheduledAlarm());
    }
}
