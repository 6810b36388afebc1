package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad SDK in-feed play settings; the stand-in plays no video, it only keeps them. */
public class KsAdVideoPlayConfig {

    final boolean videoSoundEnable;

    private KsAdVideoPlayConfig(Builder builder) {
        this.videoSoundEnable = builder.videoSoundEnable;
    }

    public static class Builder {
        private boolean videoSoundEnable;

        public Builder videoSoundEnable(boolean enable) {
            this.videoSoundEnable = enable;
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig(this);
        }
    }
}
