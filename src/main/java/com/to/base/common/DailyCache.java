/*
 * Stores values that count only for the day they were written, in the preferences file named by
 * DAILY_SP_NAME. Each save wraps the value and the current time in a JSON object under "time" and
 * "value". getToday parses that object back and returns the value only when DateUtils.isSameDay
 * accepts the stored time against now; otherwise it returns null. The typed getters turn that null
 * into the caller's default.
 */
package com.to.base.common;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyCache {
    public static final String DAILY_SP_NAME = "ToDaySPUtils";

    // 使用commit写入 记得提前判断容错
    public static <T> boolean saveTodayNow(String key, T value) {
        long time = System.currentTimeMillis();
        // The result is commit's, so false means the entry was not persisted; saveToday below
        // writes with apply and reports nothing.
        return SpHelper.getInstance(DAILY_SP_NAME).putStringSync(key, buildTimedJson(time, value));
    }

    public static <T> void saveToday(String key, T value) {
        long time = System.currentTimeMillis();
        SpHelper.getInstance(DAILY_SP_NAME).putStringAsync(key, buildTimedJson(time, value));
    }

    private static <T> String buildTimedJson(long timeMillis, T value) {
        JSONObject json = new JSONObject();
        try {
            json.put("time", timeMillis);
            json.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getToday(String key) {
        String value = SpHelper.getInstance(DAILY_SP_NAME).getString(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject json = new JSONObject(value);
                long time = json.optLong("time");
                // The cast is unchecked, so a stored value of another type fails only where a
                // typed getter assigns it, for example as a ClassCastException in getTodayInt.
                T result = (T) json.opt("value");
                long now = System.currentTimeMillis();
                // An entry from another day is not removed here; it stays in the file and simply
                // reads as null.
                if (DateUtils.isSameDay(time, now)) {
                    return result;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getTodayString(String key, String defaultValue) {
        String today = getToday(key);
        if (today == null) {
            return defaultValue;
        }
        return today;
    }

    public static boolean getTodayBoolean(String key, boolean defaultValue) {
        Boolean today = getToday(key);
        if (today == null) {
            return defaultValue;
        }
        return today;
    }

    public static int getTodayInt(String key, int defaultValue) {
        Integer today = getToday(key);
        if (today == null) {
            return defaultValue;
        }
        return today;
    }
}
