/*
 * Wraps a named SharedPreferences file with typed getters that fall back to fixed defaults.
 * Setters come in two kinds: the Sync ones call commit, which blocks and returns whether the write
 * succeeded, while the ones ending in 2 and remove call apply and return at once. open looks the
 * file up by name in a static cache of soft references and returns a fresh wrapper each time.
 * Wrappers for one name share one preferences object while it stays cached.
 */
package com.lib.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lib.common.base.BaseApplication;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class SharedPrefs {
    private SharedPreferences preferences;
    /**
     * Soft references let the system reclaim an unused preferences object under memory pressure;
     * open then fetches it again.
     */
    private static Map<String, SoftReference<SharedPreferences>> instanceCache = new HashMap<>();

    private SharedPrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SharedPreferences getMultiProcessPrefs(String name) {
        // Bypasses the cache and opens the file with MODE_MULTI_PROCESS instead of MODE_PRIVATE.
        return BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    public static SharedPrefs open(String name) {
        SharedPreferences preferences = null;
        if (instanceCache.containsKey(name)) {
            // A cleared soft reference yields null, which falls through to reopening and
            // re-caching the file.
            preferences = instanceCache.get(name).get();
        }
        if (preferences == null) {
            preferences = BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
            instanceCache.put(name, new SoftReference<>(preferences));
        }
        return new SharedPrefs(preferences);
    }

    /**
     * Missing keys read as -1 here and in getInt and getFloat, as null for strings and as false
     * for booleans.
     */
    public long getLong(String key) {
        return getLong(key, -1);
    }

    public void clear2() {
        // Removes every key and writes synchronously; the result of commit is discarded.
        preferences.edit().clear().commit();
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultVal) {
        return preferences.getString(key, defaultVal);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public float getFloat(String key) {
        return preferences.getFloat(key, -1.0F);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void incrementInt(String key) {
        // Reads with default 0, so a missing key becomes 1; the write goes through apply.
        int value = getInt(key, 0);
        value++;
        putInt2(key, value);
    }

    public SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    public boolean putStringSync(String key, String value) {
        return getEditor().putString(key, value).commit();
    }

    public void putString2(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public boolean putBooleanSync(String key, boolean value) {
        return getEditor().putBoolean(key, value).commit();
    }

    public boolean putIntSync(String key, int value) {
        return getEditor().putInt(key, value).commit();
    }

    public void putInt2(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public boolean putFloatSync(String key, float value) {
        return getEditor().putFloat(key, value).commit();
    }

    public void putFloat2(String key, float value) {
        getEditor().putFloat(key, value).apply();
    }

    public boolean putLongSync(String key, long value) {
        return getEditor().putLong(key, value).commit();
    }

    public void putLong2(String key, long value) {
        getEditor().putLong(key, value).apply();
    }

    public void putBoolean2(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public void removeSync(String... keys) {
        // Null or empty keys return without creating an editor. Otherwise all removals share one
        // editor and are written together.
        if (keys == null || keys.length <= 0) return;
        SharedPreferences.Editor editor = getEditor();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    public void remove(String... keys) {
        if (keys == null || keys.length <= 0) return;
        SharedPreferences.Editor editor = getEditor();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

}
