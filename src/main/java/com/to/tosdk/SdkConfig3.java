/*
 * Holds one SDK configuration as read-only values filled in through the nested SdkConfigBuilder,
 * plus groups of string code constants. Callers chain builder setters, then build() copies every
 * builder field into a fresh SdkConfig3. After that only the channel can change, through
 * setChannel. Getters return stored values as set, except two: getTimeout clamps its value, and
 * isEnabled is true only if setAdUnitId was called on the builder.
 */
package com.to.tosdk;

public class SdkConfig3 {
    private String adUnitId;
    private String appId;
    private String host;
    private String region;
    private String configUrl;
    private String pkgName;
    private String label;
    private String channel;
    private String versionName;
    private String locale;
    private String sourceTag;
    private String token;
    private String secret;
    private String apiKey;
    private String posId;
    private String mode;
    private String scene;
    private String slotId;
    /**
     * Defaults to 0 when the builder never sets it. Read it through getTimeout rather than
     * directly, since that method clamps it.
     */
    private long timeout;
    private int retryCount;
    private int intervalCount;
    /**
     * Set only by build(), and true only when the builder's setAdUnitId ran, whatever id it was
     * given.
     */
    private boolean enabled;


    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAppId() {
        return appId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getHost() {
        return host;
    }

    public String getToken() {
        return token;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getLabel() {
        return label;
    }

    public String getRegion() {
        return region;
    }

    public String getLocale() {
        return locale;
    }

    public String getChannel() {
        return channel;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPosId() {
        return posId;
    }

    public String getSecret() {
        return secret;
    }

    public String getScene() {
        return scene;
    }

    /**
     * 超时时间限制在 0 ~ 60 秒之间
     */
    public long getTimeout() {
        // Out-of-range values are clamped, not rejected: -5 and 0 give 0, 90000 gives 60000, and
        // 3000 comes back unchanged. The 60000 bound means the value is read as milliseconds.
        long timeout = this.timeout;
        if(timeout<=0){
            return 0;
        }else if(timeout>1000*60){
            return 1000*60;
        }else {
            return timeout;
        }
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public int getIntervalCount() {
        return intervalCount;
    }

    public String getMode() {
        return mode;
    }

    public String getApiKey() {
        return apiKey;
    }

    /**
     * The only setter on a built config, so channel can be replaced after build() while every
     * other value stays fixed.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Each constant's string value is exactly the number in its own name.
     */
    public interface EventCodes {
        String CODE_1 = "1";
        String CODE_2 = "2";
        String CODE_3 = "3";
        String CODE_4 = "4";
        String CODE_5 = "5";
        String CODE_6 = "6";
        String CODE_7 = "7";
        String CODE_8 = "8";
        String CODE_9 = "9";
        String CODE_10 = "10";
        String CODE_11 = "11";
        String CODE_12 = "12";
        String CODE_13 = "13";
        String CODE_14 = "14";
        String CODE_15 = "15";
        String CODE_16 = "16";
        String CODE_17 = "17";
        String CODE_19 = "19";
        String CODE_21 = "21";
        String CODE_22 = "22";
        String CODE_23 = "23";
        String CODE_24 = "24";
        String CODE_25 = "25";
        String CODE_26 = "26";
        String CODE_28 = "28";
        String CODE_29 = "29";
        String CODE_35 = "35";
        String CODE_36 = "36";


    }

    /**
     * StatusCodes and ResultCodes reuse values that EventCodes also holds, such as "2", "5" and
     * "10", so a bare value does not say which group it came from.
     */
    public interface StatusCodes {
        String CODE_2 = "2";
        String CODE_5 = "5";
    }

    public interface ResultCodes {
        String CODE_10 = "10";
        String CODE_11 = "11";
        String CODE_12 = "12";
        String CODE_13 = "13";
        String CODE_14 = "14";
        String CODE_15 = "15";
    }

    /**
     * These ten-digit values exceed the int range, so Integer.parseInt would throw
     * NumberFormatException on them; use Long.parseLong if a number is needed.
     */
    public interface ErrorCodes {
        String CODE_9000000038 = "9000000038";
        String CODE_9000000039 = "9000000039";
        String CODE_9000000040 = "9000000040";
        String CODE_9000000041 = "9000000041";
        String CODE_9000000042 = "9000000042";
        String CODE_9000000043 = "9000000043";
        String CODE_9000000044 = "9000000044";
        String CODE_9000000045 = "9000000045";
        String CODE_9000000046 = "9000000046";
        String CODE_9000000075 = "9000000075";

    }

    /**
     * Each chained setter stores its argument and returns this. Nothing is checked, so null or
     * empty strings pass straight through to the built config.
     */
    public static class SdkConfigBuilder {
        private String adUnitId;
        private boolean enabled;
        private String appId;
        private String host;
        private String region;
        private String label;
        private String configUrl;
        private String pkgName;
        private String slotId;
        private String scene;
        private String mode;
        private String channel;
        private String versionName;
        private String locale;
        private String sourceTag;
        private String token;
        private String secret;
        /**
         * Left at 0 unless setTimeout is called; the built config then reports a timeout of 0, and
         * the ints below likewise stay 0.
         */
        private long timeout;
        private int retryCount;
        private int intervalCount;
        private String apiKey;
        private String posId;

        /**
         * 设置广告位 id 的同时启用该配置
         */
        public SdkConfigBuilder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            // This is the only place that turns enabled on, and nothing turns it off, so even
            // setAdUnitId(null) produces an enabled config.
            enabled = true;
            return this;
        }

        public SdkConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public SdkConfigBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public SdkConfigBuilder setConfigUrl(String configUrl) {
            this.configUrl = configUrl;
            return this;
        }

        public SdkConfigBuilder setPkgName(String pkgName) {
            this.pkgName = pkgName;
            return this;
        }

        public SdkConfigBuilder setIntervalCount(int intervalCount) {
            this.intervalCount = intervalCount;
            return this;
        }

        public SdkConfigBuilder setMode(String mode) {
            this.mode = mode;
            return this;
        }

        public SdkConfigBuilder setScene(String scene) {
            this.scene = scene;
            return this;
        }

        public SdkConfigBuilder setTimeout(long timeout) {
            // Stored raw. Values outside 0..60000 are kept here and clamped only when the built
            // config's getTimeout is read, e.g. setTimeout(120000) reads back as 60000.
            this.timeout = timeout;
            return this;
        }

        public SdkConfigBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }


        public SdkConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public SdkConfigBuilder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public SdkConfigBuilder setRegion(String region) {
            this.region = region;
            return this;
        }

        public SdkConfigBuilder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        public SdkConfigBuilder setSourceTag(String sourceTag) {
            this.sourceTag = sourceTag;
            return this;
        }

        public SdkConfigBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public SdkConfigBuilder setSecret(String secret) {
            this.secret = secret;
            return this;
        }

        public SdkConfigBuilder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public SdkConfigBuilder setPosId(String posId) {
            this.posId = posId;
            return this;
        }

        public SdkConfigBuilder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }


        public SdkConfigBuilder setHost(String host) {
            this.host = host;
            return this;
        }

        /**
         * Each call returns a new SdkConfig3 holding the builder's current values. The builder can
         * be changed and built again without altering configs already built.
         */
        public SdkConfig3 build() {
            // The nested builder assigns the config's private fields directly, since SdkConfig3
            // has no constructor taking these values.
            SdkConfig3 c = new SdkConfig3();
            c.slotId = slotId;
            c.scene = scene;
            c.posId = posId;
            c.adUnitId = adUnitId;
            c.enabled = enabled;
            c.pkgName = pkgName;
            c.versionName = versionName;
            c.appId = appId;
            c.host = host;
            c.label = label;
            c.region = region;
            c.channel = channel;
            c.configUrl = configUrl;
            c.apiKey = apiKey;
            c.locale = locale;
            c.sourceTag = sourceTag;
            c.token = token;
            c.secret = secret;
            c.timeout = timeout;
            c.retryCount = retryCount;
            c.intervalCount = intervalCount;
            c.mode = mode;
            return c;
        }
    }
}
