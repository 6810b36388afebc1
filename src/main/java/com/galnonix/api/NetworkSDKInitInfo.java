package com.galnonix.api;

import org.json.JSONObject;

/**
 * 三方广告 SDK 的初始化信息，来自 getAdSource 的 appInfo（以广告源类型为键）
 */
public class NetworkSDKInitInfo {

    private String sourceType; // 广告源类型
    private String adAppId; // 三方平台的应用id

    public static NetworkSDKInitInfo parse(String sourceType, JSONObject json) {
        if (json == null) {
            return null;
        }
        NetworkSDKInitInfo info = new NetworkSDKInitInfo();
        info.sourceType = sourceType;
        info.adAppId = json.optString("appId");
        return info;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getSourceType() {
        return sourceType;
    }
}
