/*
 * Holds one process-wide throttle config that load replaces on every call. While nothing is
 * loaded, the static getters return fixed defaults, such as a 30 second interval and auto speed
 * on.
 */
package app.ad.config;

import org.json.JSONException;
import org.json.JSONObject;

public class ThrottleConfig {
    private static ThrottleItem config;

    public static boolean isEnabled() {
        return config != null && config.enabled;
    }

    public static boolean isAutoMode() {
        return config == null ? false : config.autoMode;
    }

    public static boolean isAutoSpeed() {
        return config == null ? true : config.autoSpeed;
    }

    public static boolean isNotificationResident() {
        return config != null && config.notificationResident;
    }

    public static int getIntervalSeconds() {
        return config == null ? 30 : config.intervalSeconds;
    }

    public static int getCount() {
        return config == null ? 0 : config.count;
    }

    /**
     * The item is created before parsing, so malformed JSON still replaces the held config. Its
     * fields are then all false or zero, which also turns auto speed off and the interval to 0.
     */
    public static void load(String jsonStr) {
        ThrottleItem throttle = null;
        try {
            throttle = new ThrottleItem();
            JSONObject jsonObj = new JSONObject(jsonStr);
            throttle.enabled = jsonObj.optInt("switch", 0) == 1;
            throttle.count = jsonObj.optInt("count");
            throttle.intervalSeconds = jsonObj.optInt("interval");
            throttle.autoMode = jsonObj.optInt("auto") == 1;
            // Absent auto_speed and notification_resident keys default to on. Absent switch, auto
            // and count keys default to off or 0.
            throttle.autoSpeed = jsonObj.optInt("auto_speed", 1) == 1;
            throttle.notificationResident = jsonObj.optInt("notification_resident", 1) == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        config = throttle;
    }

    public static class ThrottleItem {
        public boolean enabled;
        public int intervalSeconds;
        public boolean autoMode;
        public boolean autoSpeed;
        public boolean notificationResident;
        public int count;
    }
}
