/*
 * Decides whether the open-or-install dialog may be scheduled. It checks, in order, the dialog
 * switch, today's show count against the limit, and the time since the last show; any failing
 * check reports RESULT_CLOSED to the callback and returns. Otherwise MelsaRelActivity takes over
 * and reports the result once its activity runs.
 */
package app.melsarel.dialog;

import app.common.base.ActivityStack;
import app.ad.config.DialogLimit;
import com.to.base.common.DailyCache;
import com.to.base.common.Logger;

public class MelsaRelController {

    public static final String TAG = "ToAdMelsaRelController";

    /**
     * Kept only in memory and set by MelsaRelActivity; it starts at 0 each process, so the first
     * show after a restart skips the interval check.
     */
    public static long lastShownTime;

    public static void showIfAllowed(ShowResultCallback ctrCallback) {
        Logger.info(TAG, "showOpenOrInstallAppDialog");

        if (!DialogLimit.isDialogEnabled()) { // 开关已经关闭
            Logger.info(TAG, "开关关闭");
            if (ctrCallback != null) ctrCallback.onDialogResult(ShowResultCallback.RESULT_CLOSED);
            return;
        }

        final String SHOWN_TIMES_KEY = "sp_key_ad_melsarel_dialog_show_times";
        int shownTimes = DailyCache.getTodayInt(SHOWN_TIMES_KEY, 0);
        // A limit of 0 means unlimited; with a limit of 3, a count of 3 blocks the show.
        if (DialogLimit.getLimitCount() != 0 && shownTimes >= DialogLimit.getLimitCount()) { // 次数限制了
            Logger.info(TAG, "次数限制", shownTimes, DialogLimit.getLimitCount());
            if (ctrCallback != null) ctrCallback.onDialogResult(ShowResultCallback.RESULT_CLOSED);
            return;
        }

        if (DialogLimit.getLimitIntervalMins() != 0 && lastShownTime != 0) { // 时间间隔限制了
            // Minutes become milliseconds, so a 5-minute interval blocks shows within 300000 ms of
            // the last one.
            if (System.currentTimeMillis() - lastShownTime < DialogLimit.getLimitIntervalMins() * 60 * 1000) {
                Logger.info(TAG, "时间间隔限制");
                if (ctrCallback != null) ctrCallback.onDialogResult(ShowResultCallback.RESULT_CLOSED);
                return;
            }
        }

        MelsaRelActivity.scheduleDialog(ActivityStack.getApplication(), ctrCallback);
    }
}
