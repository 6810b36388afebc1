/*
 * Fetches the remote ad and feature configuration, saves each field into a preference store, and
 * rebuilds the shared in-memory config from that store so the static getters answer from it.
 * initConfig must run first: it opens the store that fetchConfig writes and loadSpValues reads,
 * and it loads values saved by an earlier run, so getters have values before any fetch. loadConfig
 * records the URL, then issues the config fetch and the abnormal-user rule request back to back. A
 * successful parse saves channel info, reloads the config, notifies the listener, schedules a
 * delayed re-fetch when the channel is unmatched and broadcasts a load-success intent. The loading
 * flag and pendingCallback let other code wait on a fetch that is in flight.
 */
package app.ad.config;

import android.content.Intent;
import android.os.Handler;

import app.common.base.ActivityStack;
import continue_.strictfp_.strictfp_.config.transient_.FeedsConfigParser;
import app.common.base.prefs.PrefsSwitch;
import continue_.strictfp_.for_.abnormal.AbnormalRules;

import com.to.base.common.Logger;
import com.to.base.common.SpHelper;
import com.to.base.common.XorCrypto;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;
import com.to.base.network2.ToggleConfig;
import com.to.tosdk.ChannelManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigManager {
    /**
     * retryLoadConfig stops scheduling once retryCount reaches this, and this class never resets
     * retryCount, so the process makes at most two retries in total.
     */
    private static final int maxRetries = 2;
    /**
     * Base retry step: the nth retry (counting from 1) waits n times this, so 30000 ms, then 60000
     * ms.
     */
    private static final int retryDelayMillis = 30000;
    private static String configUrl;
    /**
     * True while fetchConfig's request is in flight; both callbacks clear it, and the success
     * callback clears it only after parsing and saving finish.
     */
    public static boolean loading = false;
    /**
     * Action of the broadcast sent after a successful parse; receivers read the silent-audio
     * switch from the extra named by extraSwitchPlaySilentAudio.
     */
    public static String actionLoadConfigSuccess = "action_load_config_success";
    public static String extraSwitchPlaySilentAudio = "extra_switch_play_silent_audio";
    /**
     * Shared config object that this class never reassigns; loadSpValues overwrites its fields in
     * place, so holders of the reference see new values. loginConfig is null when the stored
     * double-splash JSON is empty or malformed (see ChannelConfig.parse).
     */
    public static SdkConfig2 config = new SdkConfig2();
    /**
     * One-shot callback consumed by the next fetch result: it is called once and then cleared. On
     * success it receives the raw ad_chance string, or null if JSON parsing failed; on failure it
     * receives the status code and message.
     */
    public static ConfigCallback pendingCallback;
    /**
     * Preference store created by initConfig; fetchConfig and loadSpValues both dereference it, so
     * initConfig must run before either of them.
     */
    private static SpHelper configStore;
    /**
     * Number of delayed retries that have fired; it is incremented inside the delayed task, not
     * when the task is posted.
     */
    private static int retryCount;
    private static boolean skipAd;

    /**
     * 广告配置监听
     */
    public interface ConfigListener {
        /**
         * 配置加载成功
         */
        void onLoaded(SdkConfig2 config);

        /**
         * 配置加载失败
         */
        void onError();
    }

    public static FeedsConfig getGameConfig() {
        return config.networkConfig;
    }

    /**
     * Reads autoLogin, which loadSpValues sets only when the stored sp_key_is_show_clean_functions
     * value equals 1.
     */
    public static boolean isShowCleanFunctions() {
        return config != null && config.autoLogin;
    }

    /**
     * The splash timeout is kept in config.retryCount, which is loaded from
     * sp_key_splash_timeout_millis; the 0 fallback applies only when config is null.
     */
    public static int getSplashTimeoutMillis() {
        return config != null ? config.retryCount : 0;
    }

    public static SwitchFlags getExternalAdConfig() {
        return config.sdkSettings;
    }

    public static ToggleConfig getExternalRewardGuide() {
        return config.timer;
    }

    public static RewardHookConfig getRewardVideoHook() {
        return config.packageConfig;
    }

    public static boolean isTryDialogEnabled() {
        return config != null && config.verbose;
    }

    public static SourceIdConfig getNewsNativeAdConfig() {
        return config.prefs;
    }

    public static boolean isWifiDetailPageAdEnabled() {
        return config != null && config.splashEnabled;
    }

    public static boolean isOnlineEarnEnabled() {
        return config != null && config.smsEnabled;
    }

    public static String getWithdrawUrl() {
        // Falls back to an empty string when no withdraw config was parsed.
        WithdrawTextConfig withdraw = config.privacyConfig;
        return withdraw != null ? withdraw.withdrawAppWidgetScene : "";
    }

    public static boolean isDynamicWallpaperEnabled() {
        return config != null && config.logEnabled;
    }

    public static ItemFilter getNativeAdConfig() {
        return config.userSettings;
    }

    /**
     * 日历开关
     *
     * @return true 开
     */
    public static boolean isCalendarTabEnabled() {
        return config != null && config.wxEnabled;
    }

    /**
     * Returns -1 when config is null, and loadSpValues also uses -1 as the default when no
     * interval was ever stored.
     */
    public static int getLockerFeedsInterval() {
        return config == null ? -1 : config.versionCode;
    }

    /**
     * Defaults to 3 when the interstitial settings are absent.
     */
    public static int getInterstitialAdCount() {
        return config != null && config.publicSettings != null ? config.publicSettings.count : 3;
    }

    public static WithdrawTextConfig getWithdrawConfig() {
        return config.privacyConfig;
    }

    /**
     * Defaults to 10 when the interstitial settings are absent.
     */
    public static int getInterstitialAdLimit() {
        return config != null && config.publicSettings != null
                ? config.publicSettings.intervalMinutes
                : 10;
    }

    /**
     * Schedules one delayed re-fetch per call while under maxRetries. With retryCount 0 the delay
     * is 30000 ms, with 1 it is 60000 ms, and at 2 nothing is scheduled. The re-fetch passes a
     * null listener, so only the store, the broadcast and pendingCallback see its result.
     */
    private static void retryLoadConfig() {
        Logger.d("ToSdk", "retryGetOldConfig", retryCount);
        if (retryCount >= maxRetries) return;

        int delay = (retryCount + 1) * retryDelayMillis;
        Runnable task =
                new Runnable() {
                    @Override
                    public void run() {
                        retryCount++;
                        fetchConfig(null);
                    }
                };
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, and the task later runs on that same thread.
        new Handler().postDelayed(task, delay);
    }

    /**
     * Fire-and-forget request whose response text is handed to AbnormalRules for parsing; failures
     * are ignored and nothing is retried.
     */
    public static void requestAdConfig() {
        ApiClient.checkAdAbnormalUser(
                new ResponseListener<String>() {
                    @Override
                    public void onFailure3(int statusCode, String errorMsg) {
                        // 请求失败不处理
                    }

                    @Override
                    public void onSuccess2(int statusCode, String response) {
                        AbnormalRules.getInstance().parseRules(response);
                    }
                });
    }

    public static boolean isShortVideoTabEnabled() {
        return config != null && config.locationEnabled;
    }

    public static boolean isDoubleSplashEnabled() {
        return config != null && config.adEnabled;
    }

    public static boolean isWifiShowCleanFunctions() {
        return config != null && config.strictMode;
    }

    public static ModeConfig getExitAdConfig() {
        return config.switchConfig;
    }

    public static boolean isFlowInfoEnabled() {
        return config != null && config.vipEnabled;
    }

    public static boolean isMainInduceAdEnabled() {
        return config != null && config.debugMode;
    }

    public static PopupConfig getUnlockNewsConfig() {
        return config.backupConfig;
    }

    public static String getDownloadSpeedTestUrl() {
        return config != null ? config.channel : null;
    }

    public static boolean isExternalAdEnabled() {
        SwitchFlags flags = config.sdkSettings;
        return flags != null && flags.popupEnabled;
    }

    public static AdConfig getAdvertiserInfoConfig() {
        return config.adConfig;
    }

    /**
     * Unlike isExternalAdEnabled, this treats a missing SwitchFlags as on.
     */
    public static boolean isExternalAdSwitchOn() {
        SwitchFlags flags = config.sdkSettings;
        return flags == null || flags.feedsEnabled;
    }

    public static boolean isShowCleanFunctionsFlag() {
        return config != null && config.rewardEnabled;
    }

    public static ChannelConfig getDoubleSplashConfig() {
        return config.loginConfig;
    }

    public static boolean isMineTabEnabled() {
        return config != null && config.cacheEnabled;
    }

    public static boolean isPlaySilentAudioEnabled() {
        return config != null && config.permissionGuide;
    }

    /**
     * Ads switched off: reward and interstitial requests get a placeholder result.
     */
    public static boolean isSkipAdEnabled() {
        return skipAd;
    }

    public static boolean isConfigLoaded() {
        return config.encrypted;
    }

    private static void doNothing() {
    }

    public static boolean isInterstitialAdEnabled() {
        return config != null && config.publicSettings != null && config.publicSettings.enabled;
    }

    public static boolean isGuoshenAdEnabled() {
        return config.userInfoManager != null && config.userInfoManager.enabled;
    }

    /**
     * Sends a fixed-id analytics event with the status code as its first extra; fetchConfig passes
     * -1 for JSON parse failures and the failure callback's status code otherwise.
     */
    private static void reportError(int statusCode) {
        AnalyticsEvent event =
                new AnalyticsEvent.Builder()
                        .withEventId("9000000093")
                        .withExtra1(String.valueOf(statusCode))
                        .build();
        ApiClient.reportDotAction("", event, null);
    }

    /**
     * Sends through the application context, so the broadcast does not depend on any activity
     * being alive. The intent carries the current silent-audio switch, so receivers need not read
     * config.
     */
    private static void broadcastConfigLoaded() {
        Intent intent = new Intent(actionLoadConfigSuccess);
        intent.putExtra(extraSwitchPlaySilentAudio, config.permissionGuide);
        ActivityStack.getApplication().sendBroadcast(intent);
    }

    /**
     * An unmatched channel schedules a delayed re-fetch, up to maxRetries; a matched channel turns
     * the PrefsSwitch on. Nothing in this class turns it off.
     */
    private static void handleChannelMatch(boolean isMatched) {
        Logger.i("ToSdk", "getPayOldClientConfig", "dealChannelMatch", isMatched);
        if (!isMatched) {
            retryLoadConfig();
        } else {
            PrefsSwitch.getInstance().setEnabled(true);
        }
    }

    /**
     * Stores the URL so that fetchConfig and its retries reuse it, then starts both requests
     * without waiting for either.
     */
    public static void loadConfig(String url, ConfigListener listener) {
        configUrl = url;
        fetchConfig(listener);
        requestAdConfig();
    }

    public interface ConfigCallback {
        void onSuccess(String input);

        void onFailure(int statusCode, String errorMsg);
    }

    /**
     * Parses the response at two levels. The outer object gives the channel fields and a nested
     * config string, which is parsed again; each of its entries is copied into configStore before
     * loadSpValues rebuilds config from the store. A JSONException at either level reports -1 and
     * calls onError, but the code still clears loading and fires pendingCallback.onSuccess.
     */
    public static void fetchConfig(final ConfigListener listener) {
        loading = true;

        ApiClient.loadPayOldClientConfig(
                configUrl,
                new ResponseListener<String>() {
                    @Override
                    public void onSuccess2(int resultCode, String data) {
                        // Stays null if parsing throws, and pendingCallback.onSuccess then
                        // receives that null.
                        String advertiserWebviewMinIntervalMillis = null;
                        // 解析数据
                        try {
                            JSONObject json = new JSONObject(data);
                            boolean isMatched = json.optBoolean("isMatched");
                            String channel = json.optString("channel");
                            String adPlatform = json.optString("adPlatform");
                            String adChannel = json.optString("adChannel");
                            String unionSite = json.optString("unionSite");

                            // Channel info is saved before the nested config is parsed, so it is
                            // kept even if that parse fails.
                            ChannelManager.saveChannelInfo(
                                    isMatched, channel, adChannel, adPlatform, unionSite);

                            // 配置信息
                            String configJson = json.optString("config");
                            // The config field is a JSON string inside the response, not an
                            // object; an empty or missing value makes this constructor throw,
                            // which takes the error path.
                            json = new JSONObject(configJson);

                            // Writes are synchronous so that loadSpValues below reads the new
                            // values. Fields are read with optString or optInt, so absent fields
                            // store "" or the given default instead of throwing.
                            configStore.putStringSync("config_external_ad", json.optString(XorCrypto.decrypt("")));
                            configStore.putStringSync("sp_key_reward_video_hook", json.optString(XorCrypto.decrypt("")));
                            configStore.putStringSync("sp_key_withdraw_config", json.optString(XorCrypto.decrypt("")));
                            configStore.putStringSync("sp_key_super_external_guide", json.optString(XorCrypto.decrypt("")));
                            configStore.putStringSync("sp_key_config_ad_guoshen", json.optString(XorCrypto.decrypt("")));
                            // Switches sent as ints are stored as booleans with a default of 1, so
                            // such a switch is on unless the server sends a value other than 1.
                            configStore.putBooleanSync("SP_KEY_CONFIG_FLOW_INFO_SWITCH", json.optInt(XorCrypto.decrypt(""), 1) == 1);
                            configStore.putStringSync("sp_key_config_external_reward_guide", json.optString(XorCrypto.decrypt("")));
                            configStore.putIntSync("SP_KEY_LOCKER_FEEDS_INTERVAL", json.optInt(XorCrypto.decrypt(""), -1));
                            // These int flags have no default, so a missing field stores 0, which
                            // loadSpValues reads as off.
                            configStore.putIntSync("sp_key_is_wifi_show_clean_functions", json.optInt(XorCrypto.decrypt("")));
                            configStore.putIntSync("sp_key_is_show_clean_functions", json.optInt(XorCrypto.decrypt("")));
                            configStore.putStringSync("sp_key_download_speed_test_url", json.optString(XorCrypto.decrypt("")));
                            // A missing field stores 0 here, which overrides the default of 1 in
                            // loadSpValues, so the online-earn switch turns off.
                            configStore.putIntSync("sp_key_online_earn_switch", json.optInt(XorCrypto.decrypt("")));
                            configStore.putStringSync("sp_key_config_native_ad", json.optString(XorCrypto.decrypt("")));
                            configStore.putBooleanSync("sp_key_switch_try_dialog", json.optInt(XorCrypto.decrypt(""), 1) == 1);
                            configStore.putBooleanSync("sp_key_dynamic_wallpaper_switch", json.optInt(XorCrypto.decrypt(""), 1) == 1);
                            configStore.putBooleanSync("sp_key_switch_play_silent_audio", json.optInt(XorCrypto.decrypt(""), 1) == 1);
                            configStore.putStringSync("sp_key_cfg_interstitial_ad", json.optString(XorCrypto.decrypt("")));
                            configStore.putStringSync("sp_key_func_guide_cfg", json.optString(XorCrypto.decrypt("")));
                            configStore.putStringSync("sp_key_config_advertiser_info_capture", json.optString(XorCrypto.decrypt("")));
                            configStore.putIntSync("sp_key_splash_timeout_millis", json.optInt(XorCrypto.decrypt("")));
                            configStore.putBooleanSync("sp_key_switch_news_feeds_tab", json.optInt(XorCrypto.decrypt(""), 1) == 1);
                            configStore.putBooleanSync("sp_key_switch_short_video_tab", json.optInt(XorCrypto.decrypt(""), 1) == 1);
                            configStore.putBooleanSync("sp_key_switch_calendar_tab", json.optInt(XorCrypto.decrypt(""), 1) == 1);
                            // Unlike the other switches, double splash has no default of 1, so it
                            // is off unless the server sends 1.
                            configStore.putBooleanSync("sp_key_switch_double_splash", json.optInt(XorCrypto.decrypt("")) == 1);
                            configStore.putStringSync("sp_key_double_splash_cfg", json.optString(XorCrypto.decrypt("")));
                            configStore.putStringSync("sp_key_app_uninstall_config", json.optString(XorCrypto.decrypt("")));
                            configStore.putStringSync("sp_key_game_cfg", json.optString(XorCrypto.decrypt("")));
                            configStore.putBooleanSync("sp_key_switch_mine_tab", json.optInt(XorCrypto.decrypt(""), 1) == 1);
                            configStore.putBooleanSync("sp_key_wifi_detail_page_ad_switch", json.optInt(XorCrypto.decrypt(""), 1) == 1);
                            configStore.putBooleanSync("sp_key_main_induce_ad_switch", json.optInt(XorCrypto.decrypt(""), 1) == 1);
                            configStore.putStringSync("sp_key_exit_ad_cfg", json.optString(XorCrypto.decrypt("")));
                            configStore.putStringSync("sp_key_unlock_news_cfg", json.optString("unlock_news_cfg"));
                            configStore.putStringSync("sp_key_news_native_ad_cfg", json.optString("config_news_native_ad"));
                            // ad_chance is both stored and kept for pendingCallback.onSuccess.
                            advertiserWebviewMinIntervalMillis = json.optString("ad_chance");
                            configStore.putStringSync("sp_key_ad_chance", advertiserWebviewMinIntervalMillis);
                            configStore.putStringSync("sp_key_apps_node_config", json.optString("nodes_config"));
                            configStore.putStringSync("sp_key_apps_ad_config", json.optString("app_ad_config"));
                            configStore.putIntSync("sp_key_process_upload_interval_minutes", json.optInt("process_upload_interval_minutes"));
                            configStore.putStringSync("sp_key_ad_melsarel_dialog_cfg", json.optString("ad_melsarel_dialog_cfg"));

                            // Rebuilds config from the store just written; this must come before
                            // the listener call so that onLoaded sees the new values.
                            loadSpValues();

                            if (listener != null) {
                                listener.onLoaded(config);
                            }

                            // Only the success path reaches this, so a failed request never
                            // schedules a retry.
                            handleChannelMatch(isMatched);

                            broadcastConfigLoaded();
                        } catch (JSONException e) {
                            // The JSONObject constructors above throw on malformed input; the opt*
                            // getters return defaults instead.
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onError();
                            }
                            reportError(-1);
                        }

                        // 解析数据结束
                        loading = false;
                        // Cleared after use so that a later fetch does not call it again.
                        if (pendingCallback != null) {
                            pendingCallback.onSuccess(advertiserWebviewMinIntervalMillis);
                            pendingCallback = null;
                        }
                    }

                    @Override
                    public void onFailure3(int statusCode, String errorMsg) {
                        // On a request failure, config keeps whatever loadSpValues last read, and
                        // no retry is scheduled.
                        if (listener != null) {
                            listener.onError();
                        }
                        reportError(statusCode);
                        loading = false;
                        if (pendingCallback != null) {
                            pendingCallback.onFailure(statusCode, errorMsg);
                            pendingCallback = null;
                        }
                    }
                });
    }

    /**
     * Copies every stored value into config and into several static holders each time it runs.
     * initConfig calls it with values saved earlier, and fetchConfig calls it after each
     * successful save. Most boolean switches default to true, so they read as on before the first
     * fetch.
     */
    private static void loadSpValues() {
        config.sdkSettings = SwitchFlags.parse(configStore.getString("config_external_ad"));
        config.packageConfig = RewardHookConfig.parse(configStore.getStringOrDefault("sp_key_reward_video_hook", ""));
        config.privacyConfig = WithdrawTextConfig.fromJson(configStore.getStringOrDefault("sp_key_withdraw_config", ""));
        config.userInfoManager = SimpleSwitch.fromJson(configStore.getStringOrDefault("sp_key_config_ad_guoshen", ""));
        config.vipEnabled = configStore.getBooleanOrDefault("SP_KEY_CONFIG_FLOW_INFO_SWITCH", true);
        config.timer = ToggleConfig.parse(configStore.getStringOrDefault("sp_key_config_external_reward_guide", ""));
        config.versionCode = configStore.getIntOrDefault("SP_KEY_LOCKER_FEEDS_INTERVAL", -1);
        // Compared with == 1, so any other stored value, including the missing-key result, means
        // off.
        config.strictMode = configStore.getIntOrMinusOne("sp_key_is_wifi_show_clean_functions") == 1;
        config.autoLogin = configStore.getIntOrMinusOne("sp_key_is_show_clean_functions") == 1;
        config.channel = configStore.getString("sp_key_download_speed_test_url");
        config.smsEnabled = configStore.getIntOrDefault("sp_key_online_earn_switch", 1) == 1;
        config.userSettings = ItemFilter.parse(configStore.getStringOrDefault("sp_key_config_native_ad", ""));
        config.verbose = configStore.getBooleanOrDefault("sp_key_switch_try_dialog", true);
        config.logEnabled = configStore.getBooleanOrDefault("sp_key_dynamic_wallpaper_switch", true);
        config.permissionGuide = configStore.getBooleanOrDefault("sp_key_switch_play_silent_audio", true);
        config.adEnabled = configStore.getBooleanOrDefault("sp_key_switch_news_feeds_tab", true);
        config.locationEnabled = configStore.getBooleanOrDefault("sp_key_switch_short_video_tab", true);
        config.wxEnabled = configStore.getBooleanOrDefault("sp_key_switch_calendar_tab", true);
        config.cacheEnabled = configStore.getBooleanOrDefault("sp_key_switch_mine_tab", true);
        config.publicSettings = SwitchLimitConfig.fromJson(configStore.getStringOrDefault("sp_key_cfg_interstitial_ad", ""));
        config.adConfig = AdConfig.fromJson(configStore.getStringOrDefault("sp_key_config_advertiser_info_capture", ""));
        config.retryCount = configStore.getIntOrMinusOne("sp_key_splash_timeout_millis");
        config.rewardEnabled = configStore.getBooleanOrDefault("sp_key_switch_double_splash", false);
        config.loginConfig = ChannelConfig.parse(configStore.getStringOrDefault("sp_key_double_splash_cfg", ""));
        config.networkConfig = FeedsConfig.parse(configStore.getStringOrDefault("sp_key_game_cfg", ""));
        config.splashEnabled = configStore.getBooleanOrDefault("sp_key_wifi_detail_page_ad_switch", true);
        config.debugMode = configStore.getBooleanOrDefault("sp_key_main_induce_ad_switch", true);
        config.switchConfig = ModeConfig.fromJson(configStore.getString("sp_key_exit_ad_cfg"));
        config.backupConfig = PopupConfig.parse(configStore.getStringOrDefault("sp_key_unlock_news_cfg", ""));
        config.prefs = SourceIdConfig.fromJson(configStore.getStringOrDefault("sp_key_news_native_ad_cfg", ""));
        // Not every parsed value lives on config: these calls update other static holders, and
        // SwitchConfig.parse changes its own static data.
        SafetyConfigHolder.config = SafetyConfig.fromJson(configStore.getStringOrDefault("sp_key_super_external_guide", ""));
        ThrottleConfig.load(configStore.getStringOrDefault("sp_key_func_guide_cfg", ""));
        // SwitchConfig.parse is protected but reachable here because both classes are in the same
        // package.
        SwitchConfig.parse(configStore.getStringOrDefault("sp_key_app_uninstall_config", ""));
        FeedsConfigParser.parse(configStore.getStringOrDefault("sp_key_apps_node_config", ""));
        RewardConfig.parse(configStore.getStringOrDefault("sp_key_apps_ad_config", ""));
        config.timeoutSeconds = configStore.getIntOrMinusOne("sp_key_process_upload_interval_minutes");
        DialogLimit.load(configStore.getStringOrDefault("sp_key_ad_melsarel_dialog_cfg", ""));
        doNothing();
    }

    /**
     * Must run before loadConfig or fetchConfig because it creates configStore; it also fills
     * config from values saved by an earlier run.
     */
    public static void initConfig() {
        configStore = SpHelper.getInstance("to_sdk_sp_name_ad_config");
        loadSpValues();
    }
}
