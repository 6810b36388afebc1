/*
 * Read-only view of an ad's details for SDK users, with fields inherited from AdBaseInfo.
 * generateTAAdInfo builds one by copying an adapter's trace id, source configuration and eCPM.
 */
package com.galnonix.api;

import com.galnonix.AdBaseInfo;

/**
 * 对外开放的广告对象信息
 */
public class TAAdInfo extends AdBaseInfo {

    public String getAdSlotId() {
        return adSlotId;
    }

    public int getAdSlotType() {
        return adSlotType;
    }

    public String getSourceType() {
        return sourceType;
    }

    /**
     * A null adapter yields an instance with none of these fields set.
     */
    public static TAAdInfo generateTAAdInfo(TABaseAdAdapter adapter) {
        TAAdInfo info = new TAAdInfo();
        if (adapter != null) {
            info.setAdTraceId(adapter.getAdTraceId());
            info.setAdSourceCfgInfo(adapter.getAdSourceCfgInfo());
            info.setEcpm(adapter.getEcpm());
        }
        return info;
    }

    /**
     * 是否是竞价广告
     * true    竞价广告
     * false   瀑布流广告
     */
    public boolean isBidding() {
        return isBidding;
    }

    public double getEcpm() {
        return ecpm;
    }
}
