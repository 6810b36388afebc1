/*
 * Stores values as JSON in the SharedPrefs file named by TAG, each wrapped with the time it was
 * written. A value is read back only when that time is on the same day as now, as judged by
 * DateUtils2.isSameDay. The typed getters return the default when the entry is missing, stale,
 * unparsable or of another type.
 */
package com.lib.common.utils;

import android.text.TextUtils;

/**
 * Preference utils functions.
 */
public class SameDaySPUtils {
    public static final String TAG = "SameDaySPUtils";

    /**
     * Stores a value that is only valid on the same day.
     *
     * @param k Key.
     * @param v Value.
     */
    public static void putSameDay(final String k, final Object v) {
        // Stamps the value with the current time. putSameDayCommit builds the same JSON and
        // differs only in the SharedPrefs write method it calls.
        final TimedValue tv = new TimedValue(v, System.currentTimeMillis());
        final SharedPrefs sp = SharedPrefs.open(TAG);
        final String json = GsonUtils.toJson2(tv);
        sp.putStringSync(k, json);
    }

    /**
     * Stores a value that is only valid on the same day.
     *
     * @param k Key.
     * @param v Value.
     */
    public static void putSameDayCommit(final String k, final Object v) {
        final TimedValue tv = new TimedValue(v, System.currentTimeMillis());
        final SharedPrefs sp = SharedPrefs.open(TAG);
        final String json = GsonUtils.toJson2(tv);
        sp.putString2(k, json);
    }

    public static Object getValue(final String k) {
        final SharedPrefs helper = SharedPrefs.open(TAG);
        final String json = helper.getString(k);
        if (!TextUtils.isEmpty(json)) {
            // The value's type after the JSON round trip depends on how GsonUtils fills an Object
            // field, so the typed getters accept only values that come back as String or Boolean.
            final TimedValue tv = GsonUtils.fromJson2(json, TimedValue.class);
            if (tv != null) {
                if (DateUtils2.isSameDay(tv.timestamp, System.currentTimeMillis())) {
                    return tv.value;
                }
            }
        }
        return null;
    }

    public static String getString(final String k, final String defaultValue) {
        final Object value = getValue(k);
        if (value instanceof String) {
            return (String) value;
        }
        return defaultValue;
    }

    public static boolean getBoolean(final String k, final boolean defaultValue) {
        final Object value = getValue(k);
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return defaultValue;
    }

    /**
     * Serialized wrapper whose timestamp holds milliseconds since the epoch at write time.
     */
    public static class TimedValue {
        public Object value;
        public long timestamp;

        public TimedValue(final Object v, final long t) {
            this.value = v;
            this.timestamp = t;
        }
    }
}
