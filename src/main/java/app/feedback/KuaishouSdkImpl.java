/*
 * Forwards attribution events to the Kuaishou TurboAgent SDK. Activation, register and purchase
 * each call init(false) first, so the SDK starts on the first such event. init runs only until it
 * succeeds, needs the app id and name from the config, and reports its outcome through
 * reportResult. Each TurboAgent call catches NoClassDefFoundError, so a missing SDK library is
 * logged rather than crashing. onStartApp sends a next-day-stay event once, comparing today with
 * the day after the first init time read from shared preferences.
 */
package app.feedback;

import android.text.TextUtils;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.to.base.common.Logger;
import com.to.base.common.SpHelper;

import app.common.base.ActivityStack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class KuaishouSdkImpl extends BaseSdkProvider {

    private static final String ACTION_TAG = "ACTION_SDK_KSHOU";

    public KuaishouSdkImpl(ActionConfig config) {
        super(config);
    }

    @Override
    public void onActive() {
        // Passing false skips the phone-state permission check in init.
        init(false);

        try {
            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "onEventActive");
            TurboAgent.onAppActive();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, e.getMessage());
        }
    }

    @Override
    public void onRegister() {
        init(false);

        try {
            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "onEventRegister");
            TurboAgent.onRegister();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, e.getMessage());
        }
    }

    @Override
    public void onStartApp() {
        try {
            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "onEventStartApp");

            SpHelper spSdk = SpHelper.getInstance("sp_name_sdk");
            // The first init time lives in the sp_name_sdk preferences; this class only reads it.
            long firstInitTime = spSdk.getLongOrMinusOne("sp_key_first_init_time");
            Calendar firstCalendar = Calendar.getInstance();
            firstCalendar.setTimeInMillis(firstInitTime);
            // Calendar.add carries over month ends, so a first init on the last day of a month
            // targets the 1st of the next month.
            firstCalendar.add(Calendar.DAY_OF_MONTH, 1);
            int dayAfterFirst = toDateInt(firstCalendar.getTimeInMillis());
            int dayOfNow = toDateInt(System.currentTimeMillis());
            SpHelper spAction = SpHelper.getInstance("sp_name_action");
            // onStartApp never calls init, so the condition below can only pass after another
            // event or an init call has succeeded in this process.
            boolean nextDayStayBeCalled = spAction.getBoolean("sp_key_next_day_stay");

            // Day values are eight-digit yyyyMMdd integers, so this checks for the calendar day after
            // the first init, not elapsed hours. The persisted flag limits the event to one send.
            if (dayOfNow == dayAfterFirst && !nextDayStayBeCalled && this.initialized) {
                Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "onNextDayStay");
                TurboAgent.onNextDayStay();
                // Written only after onNextDayStay returns; if the class is missing, the flag
                // stays false and a later start retries.
                spAction.putBoolean("sp_key_next_day_stay", true);
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, e.getMessage());
        }
    }

    @Override
    public void onPurchase() {
        init(false);

        try {
            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "onEventPurchase");
            TurboAgent.onGameWatchRewardVideo();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, e.getMessage());
        }
    }

    @Override
    public void init(boolean forceNewThread) {
        if (this.initialized) {
            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "已经初始化!");
            return;
        }

        // With the flag true and READ_PHONE_STATE not granted, init returns without reporting and
        // stays uninitialized, so a later call can retry.
        if (forceNewThread && !hasPhoneStatePermission()) return;

        // Because initialized stays false here, every later event calls init again and reports
        // this failure again.
        if (TextUtils.isEmpty(config.kshouAppId) || TextUtils.isEmpty(config.kshouAppName)) {
            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "快手appId或appName为空!");
            reportResult(false, "快手appId或appName为空!");
            return;
        }

        try {
            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "初始化快手回传SDK Begin");

            TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(ActivityStack.getApplication())
                    .setAppId(config.kshouAppId)
                    .setAppName(config.kshouAppName)
                    .setAppChannel(config.channel)
                    .setEnableDebug(true)
                    .build();
            TurboAgent.init(turboConfig);

            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "初始化快手回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, e.getMessage());
            reportResult(false, "NoClassDefFoundError，请检查[monitorsdk-xxx.aar]资源文件是否缺失");
            return;
        }

        // Set only after TurboAgent.init returns, so a missing class leaves the provider
        // uninitialized and each later event retries and reports the failure.
        this.initialized = true;
        reportResult(true, "");
    }

    /**
     * Formats in the device's default time zone into an eight-digit yyyyMMdd number;
     * Locale.ENGLISH keeps the digits ASCII so Integer.parseInt accepts them.
     */
    private static int toDateInt(long now) {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date(now)));
    }
}
