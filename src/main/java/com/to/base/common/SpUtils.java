package com.to.base.common;

/**
 * Static reads and writes on the SDK's preferences file (sp_name_sdk).
 */
public class SpUtils {
    private static final String SP_NAME = "sp_name_sdk";

    public static int getInt(String key, int defaultValue) {
        return SpHelper.getInstance(SP_NAME).getIntOrDefault(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        SpHelper.getInstance(SP_NAME).putIntAsync(key, value);
    }
}
