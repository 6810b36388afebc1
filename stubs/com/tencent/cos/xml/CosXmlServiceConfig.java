package com.tencent.cos.xml;

/**
 * Stand-in for Tencent COS's service settings (cosxml, not served by any registry): keeps the region and debug flag.
 */
public class CosXmlServiceConfig {

    final String region;
    final boolean debuggable;

    private CosXmlServiceConfig(Builder builder) {
        region = builder.region;
        debuggable = builder.debuggable;
    }

    public static class Builder {

        private String region;
        private boolean debuggable;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
