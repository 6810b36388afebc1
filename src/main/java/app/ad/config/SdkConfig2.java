/*
 * Groups SDK settings as public fields: counts and timeouts, feature switches, nested config
 * objects for ads, modes and other features, and the channel name with a configJson string. It has
 * no methods, so the code that builds it decides which fields are filled. Untouched booleans stay
 * false, ints stay 0 and objects stay null.
 */
package app.ad.config;

import com.to.base.network2.ToggleConfig;

public class SdkConfig2 {
    static final String CONFIG_ENCRYPT_KEY = "SdkConfigEncrypt";

    public int retryCount;
    public int timeoutSeconds;
    public boolean debugMode;
    public boolean verbose;

    public boolean autoLogin;
    public boolean permissionGuide;

    public boolean adEnabled;
    public boolean rewardEnabled;
    public boolean locationEnabled;
    public boolean smsEnabled;
    public boolean wxEnabled;
    public boolean splashEnabled;

    public boolean strictMode;
    public boolean encrypted;

    public int versionCode;

    public boolean logEnabled;
    public boolean vipEnabled;
    public boolean cacheEnabled;

    public SimpleSwitch userInfoManager;

    public RewardHookConfig packageConfig;

    public SwitchLimitConfig publicSettings;

    public SwitchFlags sdkSettings;

    public ItemFilter userSettings;


    public ToggleConfig timer;


    public AdConfig adConfig;


    public ModeConfig switchConfig;
    public SourceIdConfig prefs;
    public WithdrawTextConfig privacyConfig;
    public PopupConfig backupConfig;
    public FeedsConfig networkConfig;
    public ChannelConfig loginConfig;


    public String channel;
    public String configJson;


}
