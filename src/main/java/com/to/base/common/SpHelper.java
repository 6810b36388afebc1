/*
 * Wraps a SharedPreferences file taken from the application that ActivityStack returns. The
 * getters fall back to fixed defaults, and writers come in pairs: the Sync ones commit and return
 * whether the write persisted, while the Async ones and the plain names use apply. getInstance
 * keeps each file's SharedPreferences in a static map of soft references and fetches it again once
 * it has been collected. It returns a new wrapper on every call, and the wrapper holds nothing but
 * the prefs. Each write opens its own editor, so one call persists only the keys it sets.
 */
package com.to.base.common;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.base.ActivityStack;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class SpHelper {

    private SharedPreferences prefs;

    private SpHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Soft references let an entry's SharedPreferences be cleared under memory pressure;
     * getInstance then fetches it again and replaces the entry.
     */
    private static Map<String, SoftReference<SharedPreferences>> CACHE = new HashMap<>();

    public static SpHelper getInstance(String fileName) {
        SharedPreferences prefs = null;
        boolean containsKey = CACHE.containsKey(fileName);
        if (containsKey) {
            // The key can still be present after its referent was cleared, so prefs may be null at
            // this point.
            prefs = CACHE.get(fileName).get();
        }
        if (prefs == null) {
            prefs = ActivityStack.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            CACHE.put(fileName, new SoftReference<>(prefs));
        }
        return new SpHelper(prefs);
    }

    public static SharedPreferences getMultiProcessPrefs(String fileName) {
        // Fetched fresh on each call rather than through CACHE.
        return ActivityStack.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public long getLongOrMinusOne(String key) {
        // -1 doubles as the missing marker, so a stored -1 cannot be told apart from no entry.
        return prefs.getLong(key, -1);
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    public void incrementInt(String key) {
        // An absent key counts as 0, so the first call stores 1; the new value is written with
        // apply.
        int value = getIntOrDefault(key, 0) + 1;
        putIntAsync(key, value);
    }

    public SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }

    public void putFloatAsync(String key, float value) {
        getEditor().putFloat(key, value).apply();
    }

    public String getString(String key) {
        return getStringOrDefault(key, null);
    }

    public boolean putBooleanSync(String key, boolean value) {
        return getEditor().putBoolean(key, value).commit();
    }

    public void putBooleanAsync(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public void remove(String... keys) {
        // A null or empty key list does nothing; all removals share one editor and one apply.
        if (keys != null && keys.length > 0) {
            SharedPreferences.Editor editor = getEditor();
            for (String key : keys) {
                editor.remove(key);
            }
            editor.apply();
        }
    }

    public boolean putIntSync(String key, int value) {
        return getEditor().putInt(key, value).commit();
    }

    public void putIntAsync(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public boolean putLongSync(String key, long value) {
        return getEditor().putLong(key, value).commit();
    }

    public void putLongAsync(String key, long value) {
        getEditor().putLong(key, value).apply();
    }

    public boolean putStringSync(String key, String value) {
        return getEditor().putString(key, value).commit();
    }

    public void putStringAsync(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public int getIntOrMinusOne(String key) {
        return prefs.getInt(key, -1);
    }

    public boolean putFloatSync(String key, float value) {
        return getEditor().putFloat(key, value).commit();
    }

    public void removeSync(String... keys) {
        if (keys != null && keys.length > 0) {
            SharedPreferences.Editor editor = getEditor();
            for (String key : keys) {
                editor.remove(key);
            }
            // The commit result is not returned to the caller.
            editor.commit();
        }
    }

    public void clearSync() {
        getEditor().clear().commit();
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public float getFloat(String key) {
        // A missing key reads as -1; a value of another type stored under the key makes getFloat
        // throw ClassCastException.
        return prefs.getFloat(key, -1);
    }

    public long getLongOrDefault(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    // The plain names callers use write with apply, like the Async methods.

    public void putString(String key, String value) {
        putStringAsync(key, value);
    }

    /**
     * The variants ending in 3 do the same as the plain methods they sit beside.
     */
    public void putString3(String key, String value) {
        putStringAsync(key, value);
    }

    public void putInt(String key, int value) {
        putIntAsync(key, value);
    }

    public void putInt3(String key, int value) {
        putIntAsync(key, value);
    }

    public void putLong(String key, long value) {
        putLongAsync(key, value);
    }

    public void putBoolean(String key, boolean value) {
        putBooleanAsync(key, value);
    }

    public void putBoolean3(String key, boolean value) {
        putBooleanAsync(key, value);
    }

    public void clear() {
        // Wipes every key in the file, like clearSync, but through apply, so the call does not
        // wait for the write.
        getEditor().clear().apply();
    }

}
