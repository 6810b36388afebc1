package com.galnonix.api;

import org.json.JSONObject;

/**
 * 广告源配置（聚合代码位下的一个三方广告位）
 */
public class AdSourceCfgInfo {

    private int adSourceId; // 广告源id
    private String adSlotId; // 三方广告位id
    private String sourceType; // 广告源类型 toutiao / gdt / kshou
    private int adSlotType; // 三方广告位类型
    private int ecpm; // 瀑布流配置的ecpm
    private int renderType; // 1 模板渲染，2 自渲染
    private int orientation; // 1 竖屏，2 横屏
    private int placementSize; // 尺寸序号
    private boolean silent; // 静音
    private boolean inlineFull; // 插屏全屏
    private boolean isBidding; // 是否实时竞价
    private int waterfallLevel; // 瀑布流层级

    /**
     * @param adType 聚合代码位的广告类型
     * @param index  在所在列表中的位置
     */
    public static AdSourceCfgInfo parse(int adType, int index, JSONObject json) {
        if (json == null) {
            return null;
        }
        AdSourceCfgInfo info = new AdSourceCfgInfo();
        info.adSourceId = json.optInt("adSourceId");
        info.adSlotId = json.optString("adSlotId");
        info.sourceType = json.optString("sourceType");
        info.adSlotType = json.optInt("adSlotType");
        info.ecpm = json.optInt("ecpm");
        info.renderType = json.optInt("renderType");
        info.orientation = json.optInt("orientation");
        info.placementSize = json.optInt("placementSize");
        info.silent = json.optBoolean("isSilent");
        info.inlineFull = json.optBoolean("isInlineFull");
        return info;
    }

    public int getAdSourceId() {
        return adSourceId;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public int getAdSlotType() {
        return adSlotType;
    }

    public int getEcpm() {
        return ecpm;
    }

    public int getRenderType() {
        return renderType;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getPlacementSize() {
        return placementSize;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isInlineFull() {
        return inlineFull;
    }

    public boolean isBidding() {
        return isBidding;
    }

    public void setBidding(boolean bidding) {
        isBidding = bidding;
    }

    public int getWaterfallLevel() {
        return waterfallLevel;
    }

    public void setWaterfallLevel(int waterfallLevel) {
        this.waterfallLevel = waterfallLevel;
    }
}
