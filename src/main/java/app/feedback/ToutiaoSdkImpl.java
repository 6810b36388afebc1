/*
 * Forwards attribution events to the ByteDance AppLog SDK through GameReportHelper. Activation,
 * register and purchase call init(false) first, so AppLog starts on the first such event.
 * Activation and purchase are sent at most once per install, guarded by flags kept in the
 * sp_name_action preferences; register is sent on every call and start-app does nothing. init
 * needs the config's app id, starts AppLog and registers activity callbacks that pass resume and
 * pause to AppLog. NoClassDefFoundError is caught around each SDK call, so a missing library is
 * logged instead of crashing.
 */
package app.feedback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.to.base.common.Logger;
import com.to.base.common.SpHelper;

import app.common.base.ActivityStack;

public final class ToutiaoSdkImpl extends BaseSdkProvider {

    private static final String ACTION_TAG = "ACTION_SDK_JRTT";

    public ToutiaoSdkImpl(ActionConfig config) {
        super(config);
    }

    @Override
    public void onActive() {
        init(false);

        try {
            SpHelper spActionSdk = SpHelper.getInstance("sp_name_action");
            // The flag is persisted, so the once-only rule holds across app restarts.
            boolean eventActiveAppCalled = spActionSdk.getBoolean("sp_key_event_active_app");
            if (eventActiveAppCalled) {
                Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "onEventActive已经被调用过!");
                return;
            }

            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "onEventActive");
            GameReportHelper.onEventLogin("", true);
            // Set only after the report call returns; if the AppLog classes are missing the flag
            // stays false and the next activation retries.
            spActionSdk.putBoolean("sp_key_event_active_app", true);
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
            // No flag guards this call, so every onRegister sends a register event, always with
            // the fixed method "wechat".
            GameReportHelper.onEventRegister("wechat", true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, e.getMessage());
        }
    }

    @Override
    public void onStartApp() {
        // 目前不调用该事件
    }

    @Override
    public void onPurchase() {
        init(false);

        // The purchase flag is read outside the try, and its key is separate from the activation
        // flag, so each event has its own once-only rule.
        SpHelper spActionSdk = SpHelper.getInstance("sp_name_action");
        boolean eventActiveAppCalled = spActionSdk.getBoolean("sp_key_event_purchase");
        if (eventActiveAppCalled) {
            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "onEventPurchase已经被调用过!");
            return;
        }

        try {
            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "onEventPurchase");
            // All arguments are literals; nothing from the actual purchase is passed on.
            GameReportHelper.onEventPurchase("gift", "flower", "008", 1, "wechat", "¥", true, 1);
            // Written only after a successful call, so a missing class leaves the flag unset for a
            // retry.
            spActionSdk.putBoolean("sp_key_event_purchase", true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, e.getMessage());
        }
    }

    @Override
    public void init(boolean fromPermission) {
        if (this.initialized) {
            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "已经初始化!");
            return;
        }

        // With the flag true and READ_PHONE_STATE not granted, init returns silently and stays
        // uninitialized so it can run again later.
        if (fromPermission && !hasPhoneStatePermission()) return;

        // An empty app id is reported as a failure on every call, since initialized stays false.
        if (TextUtils.isEmpty(config.jrttAppId)) {
            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "今日头条appId为空!");
            reportResult(false, "今日头条appId为空!");
            return;
        }

        try {
            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "初始化今日头条回传SDK Begin");

            InitConfig applogConfig = new InitConfig(config.jrttAppId, config.channel);
            applogConfig.setUriConfig(0);
            // Checked once at init time; turning debug logging on later does not attach the AppLog
            // logger.
            if (Logger.isDebug()) {
                applogConfig.setLogger(new ILogger() {
                    @Override
                    public void log(String s, Throwable throwable) {
                        Logger.info("AppLog", "TO_ACTION", s);
                    }
                });
            }
            applogConfig.setAutoStart(true);
            AppLog.init(ActivityStack.getApplication(), applogConfig);

            // Registration happens only on the success path and initialized blocks reruns, so
            // resume and pause are never forwarded to AppLog twice.
            registerLifecycleCallbacks(ActivityStack.getApplication());

            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "初始化今日头条回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, e.getMessage());
            reportResult(false, "NoClassDefFoundError，请检查[RangersAppLog-Lite-cn-5.3.0.aar]资源文件是否缺失");
            return;
        }

        this.initialized = true;
        reportResult(true, "");
    }

    private static void registerLifecycleCallbacks(Application application) {
        // With no application, no callbacks are registered and AppLog gets no resume or pause
        // calls.
        if (application == null) return;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {
                Logger.info("ToSdk", "TO_ACTION", "onActivityResumed");
                AppLog.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Logger.info("ToSdk", "TO_ACTION", "onActivityPaused");
                AppLog.onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }
}
