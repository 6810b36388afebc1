/*
 * Carries every setting that SdkLauncher and SdkBootstrap read at startup. A Builder collects
 * values through chained setters, some of which set two fields at once, and build() copies every
 * Builder field into a new SdkConfig2. Because the fields are public and mutable, a config can
 * also be made with new and filled directly, in which case the field defaults below apply instead
 * of the Builder's.
 */
package com.to.tosdk;

import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * ToSDK初始化的配置类，使用{@link Builder}构建
 */
public class SdkConfig2 {

    public static final int MODE_BASIC = 1;
    public static final int MODE_FULL = 2;

    /**
     * With SOURCE retention the annotation is dropped at compile time and cannot be read by
     * reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SdkFlag{}

    /**
     * Defaults to empty here, but build() copies the Builder's appId, which stays null unless
     * setAppId is called; SdkLauncher rejects null and empty alike.
     */
    public String appId = "";
    /**
     * initBase uses this for Logger unless a debug log-type pref overrides it, and uses it
     * directly to decide logcat recording and the GALNONIX log setting.
     */
    public boolean logEnable;
    /**
     * Chooses server type 1 when true or 3 when false unless a debug pref supplies a positive
     * type; it is also passed to the Sensors init.
     */
    public boolean testServer;
    @DrawableRes public int iconRes = -1;
    public String consentText;
    public String trackingTag;
    /**
     * When true, initBase registers the splash helper's lifecycle hook.
     */
    public boolean autoStart = true;
    /**
     * Only a positive value makes initAdSdk build and pass an ActionConfig; zero or negative skips
     * it.
     */
    public int bizType;
    /**
     * Passed to ActionConfig's setJrttAppId.
     */
    public String waitMillis;
    /**
     * entryPoint and exitPoint go to setGdt, appSecret and cacheKey to setKuaishou, and
     * consentText with callbackUrl to setPdd.
     */
    public String entryPoint;
    public String exitPoint;
    public String appSecret;
    public String cacheKey;
    public String callbackUrl;
    public String packageTag;
    public String platformKey;
    public String customData;
    /**
     * Left at 0 for a config made with new; the Builder starts it at 10000, the top of the range
     * its setter declares.
     */
    public float sampleRate;
    /** 可选，topon appId */
    public String primaryKey;
    /** 可选，topon appKey */
    public String secondaryKey;
    /**
     * initSdk passes this as the Umeng app key; empty skips Umeng.
     */
    public String serverUrl;
    /**
     * Used as the channel when no debug channel pref is set.
     */
    public String channelCode;
    /**
     * Handed to AdConfigManager.loadConfig.
     */
    public String sourceTag;
    /**
     * False for a config made with new, but true by default through the Builder.
     */
    public boolean sensorsEnable;
    public int timeoutMillis;
    public int retryCount;
    /**
     * GALNONIX is initialized only when this is true. It defaults to false in both places.
     */
    public boolean galnonixEnable;
    public boolean autoCollect;
    public String userTag;

    /**
     * Setters return this for chaining, and each build() call gives a new config holding the
     * current values.
     */
    public static class Builder {

        private String appId;
        private boolean logEnable;
        private boolean testServer;
        @DrawableRes
        private int iconRes = -1;
        private String consentText;
        private String trackingTag;
        private boolean autoStart = true;
        private int bizType;
        private String waitMillis;
        private String entryPoint;
        private String exitPoint;
        private String appSecret;
        private String cacheKey;
        private String callbackUrl;
        public String packageTag;
        public String platformKey;
        public boolean autoCollect;
        public String customData;
        private float sampleRate = 10000;
        public String primaryKey;
        public String secondaryKey;
        public String serverUrl;
        private String channelCode;
        private String sourceTag;
        private boolean sensorsEnable = true;
        private int timeoutMillis;
        private int retryCount;
        private boolean galnonixEnable;
        private String userTag;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setLogEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        public Builder setTestServer(boolean testServer) {
            this.testServer = testServer;
            return this;
        }

        public Builder setIconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setTrackingTag(String trackingTag) {
            this.trackingTag = trackingTag;
            return this;
        }

        public Builder setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        public Builder setBizType(int bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder setWaitMillis(String waitMillis) {
            this.waitMillis = waitMillis;
            return this;
        }

        public Builder setEntryPoint(String entryPoint) {
            this.entryPoint = entryPoint;
            return this;
        }

        public Builder setExitPoint(String exitPoint) {
            this.exitPoint = exitPoint;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public Builder setPackageTag(String packageTag) {
            this.packageTag = packageTag;
            return this;
        }

        public Builder setPlatformKey(String platformKey) {
            this.platformKey = platformKey;
            return this;
        }

        public Builder setAutoCollect(boolean autoCollect) {
            this.autoCollect = autoCollect;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public Builder setSampleRate(@FloatRange(from = 1, to = 10000) float sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder setChannelCode(String channelCode) {
            this.channelCode = channelCode;
            return this;
        }

        public Builder setSourceTag(String sourceTag) {
            this.sourceTag = sourceTag;
            return this;
        }

        public Builder setSensorsEnable(boolean sensorsEnable) {
            this.sensorsEnable = sensorsEnable;
            return this;
        }

        public Builder setTimeoutMillis(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setGalnonixEnable(boolean galnonixEnable) {
            this.galnonixEnable = galnonixEnable;
            return this;
        }

        public Builder setUserTag(String userTag) {
            this.userTag = userTag;
            return this;
        }

        /**
         * Copies every Builder field, so a field left out here would fall back to the SdkConfig2
         * default. consentText, callbackUrl, primaryKey and secondaryKey have no single setters
         * and reach the config only through the paired setters or, for the two keys, the public
         * Builder fields.
         */
        public SdkConfig2 build() {
            SdkConfig2 config = new SdkConfig2();
            config.appId = appId;
            config.logEnable = logEnable;
            config.testServer = testServer;
            config.consentText = consentText;
            config.iconRes = iconRes;
            config.trackingTag = trackingTag;
            config.autoStart = autoStart;
            config.bizType = bizType;
            config.waitMillis = waitMillis;
            config.entryPoint = entryPoint;
            config.exitPoint = exitPoint;
            config.appSecret = appSecret;
            config.cacheKey = cacheKey;
            config.callbackUrl = callbackUrl;
            config.packageTag = packageTag;
            config.platformKey = platformKey;
            config.customData = customData;
            config.sampleRate = sampleRate;
            config.primaryKey = primaryKey;
            config.secondaryKey = secondaryKey;
            config.serverUrl = serverUrl;
            config.channelCode = channelCode;
            config.sourceTag = sourceTag;
            config.sensorsEnable = sensorsEnable;
            config.timeoutMillis = timeoutMillis;
            config.retryCount = retryCount;
            config.galnonixEnable = galnonixEnable;
            config.autoCollect = autoCollect;
            config.userTag = userTag;
            return config;
        }

        /**
         * Paired setters overwrite what the single setters stored earlier and the other way round;
         * the last call wins.
         */
        public Builder setAppSecretAndCacheKey(String appSecret, String cacheKey) {
            this.appSecret = appSecret;
            this.cacheKey = cacheKey;
            return this;
        }

        /**
         * The only Builder setter for consentText and callbackUrl.
         */
        public Builder setConsentAndCallback(String consentText, String callbackUrl) {
            this.consentText = consentText;
            this.callbackUrl = callbackUrl;
            return this;
        }

        public Builder setEntryAndExit(String entryPoint, String exitPoint) {
            this.entryPoint = entryPoint;
            this.exitPoint = exitPoint;
            return this;
        }

        /**
         * Both keys must be non-empty for initToponSdk to start ATSDK.
         */
        public Builder setPrimaryAndSecondaryKey(String primaryKey, String secondaryKey) {
            this.primaryKey = primaryKey;
            this.secondaryKey = secondaryKey;
            return this;
        }
    }
}
