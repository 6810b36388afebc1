package com.galnonix.api;

/**
 * SDK 初始化配置
 */
public class GalnoNixConfig {

    public String appId;
    public String appUserId;
    public String channel;
    public boolean logEnable;
    public boolean useTestServer;

    public static class Builder {

        private final GalnoNixConfig config = new GalnoNixConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appUserId(String appUserId) {
            config.appUserId = appUserId;
            return this;
        }

        public Builder channel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder logEnable(boolean logEnable) {
            config.logEnable = logEnable;
            return this;
        }

        public GalnoNixConfig build() {
            return config;
        }
    }
}
