package com.kwai.monitor.log;

import android.content.Context;

/**
 * Stand-in for the Kuaishou conversion monitor SDK's settings (not served by any registry): keeps the values the app
 * sets through its builder.
 */
public final class TurboConfig {

    final Context context;
    String appId;
    String appName;
    String appChannel;
    boolean enableDebug;

    private TurboConfig(Context context) {
        this.context = context;
    }

    public static final class TurboConfigBuilder {

        private final TurboConfig config;

        private TurboConfigBuilder(Context context) {
            config = new TurboConfig(context);
        }

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder(context);
        }

        public TurboConfigBuilder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            config.enableDebug = enableDebug;
            return this;
        }

        public TurboConfig build() {
            return config;
        }
    }
}
