/*
 * Feeds the ad configuration into the SDK info and ad source registries, first from the cached
 * copy and then from a network reply that replaces the cache when it parses.
 */
package com.galnonix;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合配置加载
 */
public class ConfigLoader {

    /**
     * Returns false only for an empty string or invalid top-level JSON. Missing appInfo or
     * adSources keys become empty strings that are still handed to the registries, and the result
     * is still true.
     */
    private static boolean parseConfig(String configString) {
        if (TextUtils.isEmpty(configString)) {
            return false;
        }
        try {
            JSONObject config = new JSONObject(configString);
            String appInfo = config.optString("appInfo");
            // 解析 SDK 初始化信息
            NetworkSdkInitRegistry.getInstance().loadSdkInfo(appInfo);
            String adSourceInfo = config.optString("adSources");
            // 广告源配置信息
            AdSourceRegistry.getInstance().loadSources(adSourceInfo);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void loadConfig(final Context context) {
        //优先加载缓存配置
        String cacheConfig = ValidityCache.getOrDefault(context, "KEY_AD_SOURCE", null);
        if (!TextUtils.isEmpty(cacheConfig)) {
            parseConfig(cacheConfig);
        }

        // The request is sent even when the cached copy parsed, so a successful reply is applied
        // on top of the cached configuration.
        AdRequest.requestAdSource(new AdCallback<String>() {
            @Override
            public void onSuccess(int code, String string) {
                if (!TextUtils.isEmpty(string) && parseConfig(string)) {
                    ValidityCache.put(context, "KEY_AD_SOURCE", string, 0);
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

}
