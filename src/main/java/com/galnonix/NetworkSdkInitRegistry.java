/*
 * Keeps one process-wide map from source type to its SDK init parameters. The map is filled from a
 * JSON object whose keys are source types, and adapters read it before starting a network SDK.
 */
package com.galnonix;

import android.text.TextUtils;

import com.galnonix.api.NetworkSDKInitInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合广告 SDK 信息的管理器，保存初始化各渠道 SDK 所需要的参数。
 */
public class NetworkSdkInitRegistry {

    private Map<String, NetworkSDKInitInfo> infoMap;

    private NetworkSdkInitRegistry() {
        infoMap = new HashMap<>();
    }

    public static NetworkSdkInitRegistry getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Entries merge into the map: keys absent from the new JSON keep their old values, and a key
     * whose parse returns null is skipped. Invalid JSON throws in the constructor, before any put.
     */
    public void loadSdkInfo(String sdkInfoJsonString) {
        try {
            JSONObject jObj = new JSONObject(sdkInfoJsonString);
            Iterator<String> keys = jObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject value = jObj.optJSONObject(key);
                NetworkSDKInitInfo info = NetworkSDKInitInfo.parse(key, value);
                if (info != null) {
                    infoMap.put(key, info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty sourceType, or an unknown key, yields null.
     */
    public NetworkSDKInitInfo getInitInfo(String sourceType) {
        return infoMap != null && !TextUtils.isEmpty(sourceType) ? infoMap.get(sourceType) : null;
    }

    static final class Holder {

        static final NetworkSdkInitRegistry INSTANCE = new NetworkSdkInitRegistry();

    }
}
