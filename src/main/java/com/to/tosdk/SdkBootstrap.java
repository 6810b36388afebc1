/*
 * Starts the SDK in two phases that share the static channelId. initBase runs first and sets up
 * logging, screen metrics, activity tracking, the channel, the API client, OAID lookup and the
 * version check. initSdk runs later and, in a fixed order, records the init, logs in, fetches user
 * state, starts the heartbeat and config timer, loads ad and remote config, and starts the ad and
 * analytics libraries before showing the splash ad. initSdk reads channelId for GALNONIX, so
 * initBase must have run before it.
 */
package com.to.tosdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.lib.sensors.SensorsTracker;
import com.galnonix.api.GALNONIX;
import com.galnonix.api.GalnoNixConfig;
import com.to.base.common.DeviceUtils;
import com.to.base.common.LogcatRecorder;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.SpHelper;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;
import com.to.base.network2.UserStatus;
import com.to.tosdk.adcontrol.SplashAdManager;
import com.to.tosdk.debug.info.BaseInfoReport;
import com.to.tosdk.helper.ProcessAliveUploader;
import com.to.tosdk.helper.SplashAdHelper;
import app.feedback.ActionConfig;
import app.feedback.ActionManager;
import continue_.strictfp_.ad.AdManagerFacade;
import continue_.strictfp_.for_.adloader.AdLoaderHub;
import app.common.base.ActivityStack;
import app.ad.config.AdConfigManager;
import continue_.strictfp_.strictfp_.config.extends_.ConfigUpdateTimer;
import app.sdk.core.ToSdkLogger;
import app.common.base.prefs.AdConfigHelper;
import app.common.base.prefs.HeartBeatManager;
import app.common.base.prefs.InitRecorder;
import app.common.base.prefs.OnlineTimeTracker;
import app.common.base.prefs.PermissionConfig;
import app.common.base.prefs.SdkInitTracker;
import app.sdk.userinfo.UserInfoManager;
import ad.captor.AdCaptorRouter;
import continue_.strictfp_.umeng.UmengEventBuilder;
import continue_.strictfp_.umeng.UmengInitializer;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkBootstrap {

    /**
     * This is the channel chosen in initBase. It stays null until initBase runs, and initSdk later
     * passes it to GALNONIX.
     */
    private static String channelId;

    /**
     * Sends a dot action with a fixed event id and no listener; fetchUserState reaches it through
     * reportInstallEvent only for new users.
     */
    private static void reportSdkEvent() {
        ApiClient.reportDotAction("",
                new AnalyticsEvent.Builder().withEventId(
                        "1000000038").build(), null);
    }

    private static void initMonitor() {
        ConfigUpdateTimer.getInstance().start();
    }

    /**
     * Sets up what must exist before the user agrees to the statement; SdkLauncher calls it first
     * and calls initSdk only after agreement. The application goes into ActivityStack first
     * because checkAppVersionUpgrade reads it back from there.
     */
    public static void initBase(Application application, SdkConfig2 config) {
        Logger.info("ToSdk", "initBase");
        ActivityStack.getInstance().setApplication(application);

        boolean logEnable;
        int serverType;
        int logType;
        String debugChannel = null;
        // debug builds may override server type, log type and channel from prefs
        if (MachineUtils.isDebugBuild(application)) {
            // Missing int prefs read as 0, which the checks below treat as no override.
            int type1 = SpHelper.getInstance("sp_name_debug").getIntOrDefault(
                    "sp_key_debug_server_type", 0);
            int type2 = SpHelper.getInstance("sp_name_debug").getIntOrDefault(
                    "sp_key_debug_log_type", 0);
            String str = SpHelper.getInstance("sp_name_debug").getString(
                    "sp_key_debug_channel");
            serverType = type1;
            logType = type2;
            debugChannel = str;
        } else {
            serverType = 0;
            logType = 0;
        }
        // Zero or below means no override: a release build gets 0 here, so testServer true selects
        // server type 1 and false selects 3, while a debug pref of 2 is kept as 2.
        if (serverType <= 0) {
            serverType = config.testServer ? 1 : 3;
        }
        // A positive debug log type forces the setting: 1 turns logging on and any other positive
        // value, such as 2, turns it off; 0 falls back to config.logEnable.
        if (logType > 0) {
            logEnable = logType == 1;
        } else {
            logEnable = config.logEnable;
        }

        String appId = config.appId;
        Logger.setDebug(logEnable);
        // Logcat recording follows config.logEnable itself, not the debug-adjusted logEnable
        // above.
        if (config.logEnable) {
            LogcatRecorder.getInstance(application).start();
        }
        ScreenUtils.init(application);
        UserInfoManager.getInstance().setAccountId(appId);

        // Registered before consent so activities created from here on are tracked; Android
        // delivers only later lifecycle events to newly registered callbacks.
        registerLifecycle(application);
        // Channel priority is the debug pref, then config.channelCode, then ChannelManager after
        // restoring its saved state; only the first two are also set as the ad channel in
        // ChannelUtil.
        ChannelManager.restoreFromPrefs();
        if (!TextUtils.isEmpty(debugChannel)) {
            channelId = debugChannel;
            ChannelUtil.setAdChannel(debugChannel);
        } else if (!TextUtils.isEmpty(config.channelCode)) {
            channelId = config.channelCode;
            ChannelUtil.setAdChannel(config.channelCode);
        } else {
            channelId = ChannelManager.getChannel(application);
        }
        ApiClient.initConfig(appId, serverType, channelId);
        // The OAID is handed to ApiClient from the callback, not from this call's return, so
        // nothing here waits for it.
        initOaid(application);

        if (config.autoStart) {
            SplashAdHelper.registerLifecycle(application);
        }
        checkAppVersionUpgrade();
        initPlatform(application);

        ToSdkLogger.log(new BaseInfoReport(appId));
    }

    /**
     * Compares the app's version code with the one saved last time and saves the new one when they
     * differ. The upgrade event is reported only when the saved value is positive: saved 12 and
     * current 13 reports lastVersion 12 and curVersion 13, while a first run only stores the code.
     * A lower version code also counts as a change.
     */
    private static void checkAppVersionUpgrade() {
        int currentVersion = DeviceUtils.getVersionCode(ActivityStack.getApplication());
        SpHelper sp = SpHelper.getInstance("sp_name_sdk");
        int lastVersion = sp.getIntOrMinusOne("sp_key_app_version_code");

        if (lastVersion != currentVersion) {
            sp.putIntAsync("sp_key_app_version_code", currentVersion);
            if (lastVersion > 0) {
                UmengEventBuilder.forEvent("info_app_upgrade")
                        .putParam("lastVersion", String.valueOf(lastVersion))
                        .putParam("curVersion", String.valueOf(currentVersion))
                        .report();
            }
        }
    }

    /**
     * Reported after every successful user-state response, after the install event for new users.
     */
    private static void reportLaunch() {
        ApiClient.reportDotAction("",
                new AnalyticsEvent.Builder().withEventId(
                        "1000000043").build(), null);
    }

    static void reportInstallEvent() {
        reportSdkEvent();
    }

    private static void initAnalytics() {
        AdManagerFacade.getInstance().init();
    }

    /**
     * Runs the consent-gated part of startup, called from SdkLauncher's onAgreed. It relies on
     * initBase having already set channelId and the ApiClient configuration.
     */
    public static void initSdk(Application application, SdkConfig2 config) {
        SdkInitTracker.init(config);
        trackAppInstall2();
        fetchUserState(config.appId);
        HeartBeatManager.getInstance().start(0);
        initAnalytics();
        AdConfigHelper.getInstance().loadAdConfig(true);
        loadRemoteConfig(config.sourceTag);
        initMonitor();
        initAdSdk(application, config);
        InitRecorder.getInstance().recordInit();

        initToponSdk(application, config.primaryKey, config.secondaryKey);
        // Uses the channel chosen in initBase, while the Umeng and action inits ask ChannelManager
        // again.
        initGalnoNix(application, channelId, config);
        initUmengSdk(application, config.serverUrl);
        if (config.sensorsEnable) {
            initSensors(application, config.appId, config.testServer);
        }
        initWebViewSuffix(application);
        AdLoaderHub.getInstance().setDelegate(new AdCaptorRouter());
        SplashAdManager.show(application, config);
    }

    private static void initPlatform(Context context) {
        PermissionConfig.loadAppConfig(context, null);
    }

    private static void initOaid(Application app) {
        OaidHelper.fetchOaid(app, new OaidHelper.OaidCallback() {
            @Override
            public void onGetOaid(String oaid) {
                ApiClient.setOaid(oaid);
            }
        });
    }

    /**
     * Sends the sysUserId when user info exists and an empty string otherwise. On success,
     * isNewUser equal to 1 triggers the install report before the launch report; a missing key
     * reads as 0 through optInt, so the user counts as not new and the online time as 0. Malformed
     * JSON is only printed, leaving UserStatus unchanged and skipping the launch report; a failed
     * request is ignored.
     */
    private static void fetchUserState(String appId) {
        ApiClient.loadInitInfo(appId, UserInfoManager.getInstance().getUserInfo() != null
                        ? UserInfoManager.getInstance().getUserInfo().getSysUserId() : "",
                new ResponseListener<String>() {
                    @Override
                    public void onSuccess2(int i, String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            UserStatus.isNewUser = object.optInt("isNewUser") == 1;
                            int onlineTime = object.optInt("userOnlineTime");
                            if (UserStatus.isNewUser) {
                                reportInstallEvent();
                            }
                            OnlineTimeTracker.getInstance().setOnlineTime(onlineTime);
                            reportLaunch();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure3(int code, String msg) {
                    }
                });
    }

    /**
     * initConfig runs before loadConfig. A null loaded config gives the uploader check a timeout
     * of 0; on error the uploader check does not run at all.
     */
    private static void loadRemoteConfig(String sourceTag) {
        AdConfigManager.initConfig();
        AdConfigManager.loadConfig(sourceTag, new AdConfigManager.ConfigListener() {
            @Override
            public void onLoaded(app.ad.config.SdkConfig2 remoteConfig) {
                int timeout = 0;
                if (remoteConfig != null) {
                    timeout = remoteConfig.timeoutSeconds;
                }
                ProcessAliveUploader.getInstance().checkToStart(timeout);
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * ActionManager gets a config only when bizType is positive, yet startApp runs in every case.
     * The channel is read from ChannelManager again, so it can differ from channelId when a debug
     * or config channel was chosen in initBase.
     */
    private static void initAdSdk(Application application, SdkConfig2 config) {
        Logger.info("ToSdk", "initAction", config.bizType);
        if (config.bizType > 0) {
            String channel = ChannelManager.getChannel(application);
            ActionConfig actionConfig = ActionConfig.Builder.create()
                    .setActionType(config.bizType)
                    .setChannel(channel)
                    .setJrttAppId(config.waitMillis)
                    .setGdt(config.entryPoint, config.exitPoint)
                    .setKuaishou(config.appSecret, config.cacheKey)
                    .setPdd(config.consentText, config.callbackUrl)
                    .build();
            ActionManager.getInstance().init(actionConfig);
        }
        ActionManager.getInstance().startApp();
    }

    /**
     * WebView.setDataDirectorySuffix must run before the first WebView in a process; only non-main
     * processes get a suffix, named after the process, so the main process keeps the default
     * directory. NoSuchMethodError is caught for runtimes lacking these API 28 methods.
     */
    private static void initWebViewSuffix(Application application) {
        // 多进程需要单独设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = Application.getProcessName();
                if (!application.getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both keys must be non-empty or the method logs and returns without touching ATSDK; debug
     * builds also turn on network logging and the integration check.
     */
    private static void initToponSdk(Application application, String appId, String appKey) {
        Logger.info("ToSdk", "initToponSDK", appId, appKey);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Logger.info("ToSdk", "initToponSDK unfinished", "appId or appKey is empty");
            return;
        }
        ATSDK.init(application, appId, appKey);
        if (MachineUtils.isDebugBuild(application)) {
            ATSDK.setNetworkLogDebug(true);
            ATSDK.integrationChecking(application);
        }
        Logger.info("ToSdk", "initToponSDK DONE!");
    }

    private static void initGalnoNix(Application application, String channelId, SdkConfig2 config) {
        if (config.galnonixEnable) {
            GalnoNixConfig galnoNixConfig = new GalnoNixConfig.Builder()
                    .appId(config.appId)
                    .appUserId(ApiClient.getAppUserId())
                    .channel(channelId)
                    .logEnable(config.logEnable)
                    .build();
            GALNONIX.init(application, galnoNixConfig);
        }
    }

    /**
     * Install tracking fires once the login call ends, whether it succeeds or fails.
     */
    private static void trackAppInstall2() {
        ApiClient.loginCommonUser(new ResponseListener<String>() {
            @Override
            public void onSuccess2(int i, String s) {
                SensorsTracker.getInstance().trackAppInstall();
            }

            @Override
            public void onFailure3(int i, String s) {
                SensorsTracker.getInstance().trackAppInstall();
            }
        });
    }

    /**
     * Skips with a log when the key is empty; the channel comes from ChannelManager, not
     * channelId.
     */
    private static void initUmengSdk(Application application, String appKey) {
        Logger.info("ToSdk", "UMAgent", "initUMSDK", appKey);
        if (TextUtils.isEmpty(appKey)) {
            Logger.info("ToSdk", "UMAgent", "initUMSDK unfinished", "appKey is empty");
            return;
        }
        UmengInitializer.init(application, appKey, ChannelManager.getChannel(application));
    }

    private static void initSensors(Application application, String appId, boolean test) {
        SensorsTracker.getInstance().init(application, appId, SdkServerApi.getSdkVersion(), test);
    }

    /**
     * Keeps ActivityStack in step with the app: created activities are pushed, destroyed ones
     * removed, and start and stop events are passed on.
     */
    private static void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                        ActivityStack.getInstance().pushActivity(activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        ActivityStack.getInstance().activityStarted(activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        ActivityStack.getInstance().activityStopped(activity);
                        ActivityStack.getInstance().hasStartedActivities();
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity,
                            Bundle bundle) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        ActivityStack.getInstance().removeActivity(activity);
                    }
                }
        );
    }

}
