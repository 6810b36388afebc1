/*
 * Holds the app-uninstall settings in one static data object that parse overwrites and the static
 * getters read. AdConfigManager.loadSpValues calls parse with the stored JSON, so the values
 * change only when that method runs.
 */
package app.ad.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用卸载配置
 */
public final class SwitchConfig {

    /**
     * Single shared instance; parse changes its fields in place and never replaces it.
     */
    private static final SwitchConfigData data = new SwitchConfigData();

    public static int getOutInterval() {
        return data.outInterval;
    }

    public static boolean isSwitchOn() {
        return data.switchOn;
    }

    public static int getPercent() {
        return data.percent;
    }

    /**
     * 解析配置
     */
    protected static void parse(String config) {
        // On malformed input the constructor throws before any assignment, so the previous values
        // stay; keys that are missing set 0 or false.
        try {
            JSONObject jsonObject = new JSONObject(config);
            // 开关是否开启
            data.switchOn = jsonObject.optInt("sw") == 1;
            data.percent = jsonObject.optInt("percent");

            // The out switch and interval are read separately from sw, and no getter makes one
            // depend on the other.
            data.outSwitchOn = jsonObject.optInt("out_sw") == 1;
            data.outInterval = jsonObject.optInt("out_interval");
            data.install = jsonObject.optInt("install");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isOutSwitchOn() {
        return data.outSwitchOn;
    }

    public static int getInstall() {
        return data.install;
    }

    private static class SwitchConfigData {

        private int install;

        /**
         * 开关是否开启
         */
        private boolean switchOn;
        /**
         * 开启概率
         */
        private int percent;

        private boolean outSwitchOn;

        private int outInterval;
    }
}
