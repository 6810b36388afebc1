/*
 * Builds a debug text block giving the app key, a server label taken from ApiClient.serverType,
 * whether logging is on, and the HumeSDK version.
 */
package com.to.tosdk.debug.info;

import com.bytedance.hume.readapk.HumeSDK;
import com.to.base.common.Logger;
import com.to.base.network2.ApiClient;

import app.sdk.core.ConfigReport;

/**
 * 基本信息
 */

public class BaseInfoReport extends ConfigReport {


    private String appKey;

    public BaseInfoReport(String appKey) {
        // channel is inherited from ConfigReport; it also becomes the bracketed header of the
        // report.
        this.channel = "BASE_INFO";
        this.appKey = appKey;
    }

    @Override
    public String getReport() {
        StringBuilder builder = new StringBuilder();

        String server;
        // Server type 1, 2 and 3 map to the test, gray-release and production labels; any other
        // value shows as unknown.
        switch (ApiClient.serverType) {
            case 1:
                server = "测试服";
                break;
            case 2:
                server = "灰度服";
                break;
            case 3:
                server = "正式服";
                break;
            default:
                server = "未知";
                break;
        }

        // Produces newline-separated lines, e.g. 【BASE_INFO】, then appKey, server, log on/off and
        // the HumeSDK version, with no trailing newline.
        return builder.append("【" + channel + "】")
                .append("\n")
                .append("appKey：" + appKey)
                .append("\n")
                .append("server：" + server)
                .append("\n")
                .append("log：" + (Logger.isDebug() ? "开" : "关"))
                .append("\n")
                .append("HumeSDK：" + HumeSDK.getVersion())
                .toString();
    }
}
