/*
 * Stores values in SharedPreferences, each wrapped in JSON with its store time from
 * SystemClock.elapsedRealtime and a lifetime in seconds. get returns the value only while that
 * lifetime holds, and a lifetime of 0 means the value never expires.
 */
package com.galnonix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测缓存是否过期
 */
@SuppressWarnings("all")
public class ValidityCache {

    /*
     * 获取缓存
     */
    private static SharedPreferences getPrefs(Context context) {
        // All keys share this one private preferences file.
        return context.getSharedPreferences("VALID_PERIOD_SP", Context.MODE_PRIVATE);
    }

    /*
     * 构造缓存的Json
     */
    private static <T> String buildValidJson(long time, int validSecond, T value) {
        // A JSONException is only logged, so the returned string may lack the fields that follow
        // it.
        JSONObject json = new JSONObject();
        try {
            // 开机时间
            json.put("time", time);
            // 有效期
            json.put("valid_second", validSecond);
            // 数据
            json.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 获取缓存
     */
    public static <T> T get(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        String markStr = prefs.getString(key, null);
        if (!TextUtils.isEmpty(markStr)) {
            try {
                JSONObject json = new JSONObject(markStr);
                // 缓存时间
                long time = json.optLong("time");
                // 缓存时效
                long validSecond = json.optInt("valid_second");

                // elapsedRealtime restarts at boot, so a stored time larger than now, as after a
                // reboot, reads as expired unless the lifetime is 0.
                long now = SystemClock.elapsedRealtime();
                if (validSecond == 0 // 缓存无限期
                        || (time <= now && now < (time + validSecond * 1000L))) { // 目前的时间小于过期的时间
                    // Expired entries are not removed; they stay in the file and simply read as
                    // null.
                    return (T) json.opt("value");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 存入缓存
     */
    public static <T> void put(Context context, String key, T value, int validSecond) {
        SharedPreferences spfs = getPrefs(context);
        String markStr = buildValidJson(SystemClock.elapsedRealtime(), validSecond, value);
        // apply writes in the background, but the in-memory preferences see the new value at once.
        spfs.edit().putString(key, markStr).apply();
    }

    /**
     * 获取缓存或默认值
     */
    public static String getOrDefault(Context context, String key, String def) {
        // An expired, missing or unparsable entry falls back to def.
        String cachedValueStr = get(context, key);
        if (null == cachedValueStr) {
            return def;
        }
        return cachedValueStr;
    }

}
