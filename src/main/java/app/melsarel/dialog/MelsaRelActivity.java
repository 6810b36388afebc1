/*
 * Shows the GDT open-or-install app dialog from a short-lived activity. scheduleDialog stores the
 * caller's callback in a static field and sets an alarm for the current time that launches this
 * activity. onCreate asks the GDT SDK to show the dialog, maps its return code, and when a dialog
 * was shown records the time and today's show count read by MelsaRelController. It then reports
 * the result, finishes and clears the static callback.
 */
package app.melsarel.dialog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.to.base.common.DailyCache;
import com.to.base.common.Logger;
import com.to.tosdk.SdkListener;

import java.util.Calendar;

public class MelsaRelActivity extends AppCompatActivity implements SdkListener {

    /**
     * A single shared slot: each scheduleDialog overwrites it, so a second call before onCreate
     * runs replaces the first caller's callback.
     */
    private static ShowResultCallback resultCallback;

    public static void scheduleDialog(Context context, ShowResultCallback ctrCallback) {
        resultCallback = ctrCallback;

        Intent intent = new Intent(context, MelsaRelActivity.class);
        // FLAG_ONE_SHOT lets this PendingIntent be used only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm time is now, so the activity starts as soon as the alarm is delivered.
        long alarmTime = Calendar.getInstance().getTimeInMillis();
        // From KitKat on, plain set may be deferred and batched by the system, so setExact is used
        // to fire on time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ShowResultCallback clickCallback = resultCallback;
        // Stays RESULT_CLOSED if the GDT classes are missing, so the activity still reports a
        // result and finishes.
        int gdtShowResult = ShowResultCallback.RESULT_CLOSED;

        try {
            // Clicks report to the callback captured when onCreate ran, so they are still
            // reported after the static field is cleared.
            gdtShowResult = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(new GDTAppDialogClickListener() {
                @Override
                public void onButtonClick(int buttonId) {
                    if (clickCallback != null) {
                        int clickResult = ShowResultCallback.RESULT_CLOSED;
                        // Button 2 maps to install and 1 to open; any other id is reported as
                        // closed.
                        if (buttonId == 2) {
                            clickResult = ShowResultCallback.RESULT_INSTALL;
                        } else if (buttonId == 1) {
                            clickResult = ShowResultCallback.RESULT_OPEN;
                        }
                        clickCallback.onDialogShown(clickResult);
                    }
                }
            });
        } catch (NoClassDefFoundError e) {
            Logger.error("ToAdMelsaRelController", "catch", e);
        }
        Logger.info("ToAdMelsaRelController", "gdtShowResult", gdtShowResult);

        int showResult = ShowResultCallback.RESULT_CLOSED;
        // Same mapping for the overall return code; the ALT constants hold the same values, 2 and
        // 1.
        if (gdtShowResult == 2) showResult = ShowResultCallback.RESULT_INSTALL_ALT;
        else if (gdtShowResult == 1) showResult = ShowResultCallback.RESULT_OPEN_ALT;

        // Only a dialog that was actually shown counts. The key must match SHOWN_TIMES_KEY in
        // MelsaRelController, or the daily limit stops working.
        if (showResult != ShowResultCallback.RESULT_CLOSED) {
            MelsaRelController.lastShownTime = System.currentTimeMillis();

            // Reads today's count and writes it back plus one, so a count of 2 becomes 3.
            DailyCache.saveToday("sp_key_ad_melsarel_dialog_show_times", DailyCache.getTodayInt("sp_key_ad_melsarel_dialog_show_times", 0) + 1);
        }

        // Reported before the field is cleared on the next lines, so each scheduled launch
        // delivers at most one result.
        if (resultCallback != null) resultCallback.onDialogResult(showResult);
        finish();
        resultCallback = null;
    }
}
