package com.galnonix.network.ks;

/**
 * 快手广告工具
 */
public class KSUtil {

    /**
     * 快手的广告位id是数字，解析失败返回 0
     */
    public static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
