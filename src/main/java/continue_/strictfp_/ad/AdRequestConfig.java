/*
 * Holds the parameters for one ad request: placement, app id, scene, count, background colour,
 * size, extra-parameter string, slot id and an optional native render object. Values are set
 * through the nested builder and read through getters. The class has no setters and does no
 * validation, so whatever the builder held when build ran is what callers read.
 */
package continue_.strictfp_.ad;

import androidx.annotation.ColorInt;

import com.to.adsdk.nativead.render.NativeRenderBase;

public class AdRequestConfig {
    private String placementId;
    private String appId;
    private String sceneName;
    /**
     * This is 0 when the builder never set it; nothing here enforces a minimum or maximum.
     */
    private int adCount;
    /**
     * This is an Android ARGB colour int. The default 0 is fully transparent black.
     */
    private int backgroundColor;//背景颜色

    public static final int FLAG_2 = 2;
    public static final int FLAG_3 = 3;
    public static final int FLAG_4 = 4;
    public static final int FLAG_6 = 6;
    public static final int FLAG_7 = 7;
    public static final int FLAG_8 = 8;

    /**
     * This may be null when no render object was given; the getter returns it as is.
     */
    private NativeRenderBase platformConfig;
    private String extraParams;
    /**
     * Width and height are both 0 unless setSize was called, since that is the only way to set
     * them.
     */
    private int width;
    private int height;

    private String adSlotId;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getAppId() {
        return appId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public NativeRenderBase getPlatformConfig() {
        return platformConfig;
    }

    public int getAdCount() {
        return adCount;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }


    /**
     * Fields left unset keep Java defaults, null for objects and 0 for ints, and build copies them
     * unchanged into the new config.
     */
    public static class AdRequestConfigBuilder {
        private String placementId;
        private String appId;
        private String sceneName;
        private int adCount;
        private int backgroundColor;
        private NativeRenderBase platformConfig;
        private String extraParams;
        private int width;
        private int height;

        private String adSlotId;

        public AdRequestConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdRequestConfigBuilder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public AdRequestConfigBuilder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public AdRequestConfigBuilder setPlatformConfig(NativeRenderBase platformConfig) {
            this.platformConfig = platformConfig;
            return this;
        }

        public AdRequestConfigBuilder setSceneName(String sceneName) {
            this.sceneName = sceneName;
            return this;
        }

        public AdRequestConfigBuilder setExtraParams(String extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public AdRequestConfigBuilder setBackgroundColor(@ColorInt int color) {
            this.backgroundColor = color;
            return this;
        }

        /**
         * Both dimensions are set together with no range check. For example, setSize(300, 250)
         * gives getWidth 300 and getHeight 250.
         */
        public AdRequestConfigBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public AdRequestConfigBuilder setAdSlotId(String adSlotId) {
            this.adSlotId = adSlotId;
            return this;
        }

        /**
         * Each call returns a fresh config, so later builder changes do not affect configs already
         * built.
         */
        public AdRequestConfig build() {
            AdRequestConfig adConfig = new AdRequestConfig();

            adConfig.placementId = this.placementId;
            adConfig.appId = this.appId;
            adConfig.platformConfig = this.platformConfig;
            adConfig.adCount = this.adCount;
            adConfig.backgroundColor = this.backgroundColor;
            adConfig.width = this.width;
            adConfig.height = this.height;
            adConfig.sceneName = this.sceneName;
            adConfig.extraParams = this.extraParams;
            adConfig.adSlotId = this.adSlotId;
            return adConfig;
        }
    }

}
