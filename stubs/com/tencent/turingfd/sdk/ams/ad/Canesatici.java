package com.tencent.turingfd.sdk.ams.ad;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Tencent Turing SDK config store: the app key and id, the cache time and the stored switches. */
public enum Canesatici {
    INSTANCE;

    private static final String PREFS = "turing_config";
    private static final long CACHE_SECONDS = 600;

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getAppKey(Context context) {
        return prefs(context).getString("app_key", "");
    }

    public String getAppId(Context context) {
        return prefs(context).getString("app_id", "");
    }

    public long getCacheSeconds(Context context) {
        return CACHE_SECONDS;
    }

    public Map<Integer, Integer> loadConfigMap(Context context) {
        Map<Integer, Integer> configs = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            if (entry.getKey().startsWith("cfg_") && entry.getValue() instanceof Integer) {
                configs.put(Integer.valueOf(entry.getKey().substring(4)), (Integer) entry.getValue());
            }
        }
        return configs;
    }

    public void saveConfig(Context context, ConfigPayload payload) {
        SharedPreferences.Editor editor = clear(prefs(context).edit(), context);
        for (Map.Entry<Integer, Integer> entry : payload.configs.entrySet()) {
            editor.putInt("cfg_" + entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public void clearConfig(Context context) {
        clear(prefs(context).edit(), context).apply();
    }

    private SharedPreferences.Editor clear(SharedPreferences.Editor editor, Context context) {
        for (String key : prefs(context).getAll().keySet()) {
            if (key.startsWith("cfg_")) {
                editor.remove(key);
            }
        }
        return editor;
    }
}
