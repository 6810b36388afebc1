package com.galnonix;

import com.galnonix.api.AdSourceCfgInfo;

/**
 * 适配器公共信息：广告源配置、流程追踪ID、竞价/瀑布流属性
 */
public abstract class AdAdapterBase extends AdBaseInfo {

    private AdSourceCfgInfo adSourceCfgInfo; // 广告源配置

    @Override
    public void setAdSourceCfgInfo(AdSourceCfgInfo sourceInfo) {
        super.setAdSourceCfgInfo(sourceInfo);
        this.adSourceCfgInfo = sourceInfo;
    }

    public AdSourceCfgInfo getAdSourceCfgInfo() {
        return adSourceCfgInfo;
    }

    public boolean isBidding() {
        return isBidding;
    }

    // 瀑布流广告的配置ecpm
    public double getWaterfallEcmp() {
        return adSourceCfgInfo != null ? adSourceCfgInfo.getEcpm() : 0;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public int getWaterfallLevel() {
        return adSourceCfgInfo != null ? adSourceCfgInfo.getWaterfallLevel() : 0;
    }
}
