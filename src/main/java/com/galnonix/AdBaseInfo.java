/*
 * Holds per-ad source metadata. setAdSourceCfgInfo copies the source id, source type, slot id,
 * slot type and bidding flag from a config object, while the trace id and ecpm are set through
 * their own setters.
 */
package com.galnonix;

import com.galnonix.api.AdSourceCfgInfo;

public class AdBaseInfo {

    private int adSourceId; // 广告源id
    protected String adSlotId; // 广告位id
    protected int adSlotType; // 广告源下的广告位类型
    private String adTraceId; // 广告流程追踪ID
    protected double ecpm;   // 广告ecpm
    protected boolean isBidding; // 是否是插替广告
    protected String sourceType;   // 广告源类型

    public int getAdSourceId() {
        return adSourceId;
    }


    public String getAdTraceId() {
        return adTraceId;
    }

    /**
     * A null config returns early and leaves every previously copied field unchanged.
     */
    public void setAdSourceCfgInfo(AdSourceCfgInfo sourceInfo) {
        if (sourceInfo == null) {
            return;
        }
        this.adSourceId = sourceInfo.getAdSourceId();
        this.sourceType = sourceInfo.getSourceType();
        this.adSlotId = sourceInfo.getAdSlotId();
        this.adSlotType = sourceInfo.getAdSlotType();
        this.isBidding  = sourceInfo.isBidding();
    }

    public void setAdTraceId(String adTraceId) {
        this.adTraceId = adTraceId;
    }


    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }
}
