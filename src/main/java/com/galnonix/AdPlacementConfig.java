/*
 * Parses a placement's JSON into bidding sources and tiered waterfall sources, each built by
 * AdSourceCfgInfo.parse with the placement's ad type. Bidding entries are flagged as bidding, and
 * waterfall entries carry their tier index.
 */
package com.galnonix;

import com.galnonix.api.AdSourceCfgInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPlacementConfig {
    /**
     * The outer list is the tier and the inner list holds that tier's sources; it stays null when
     * the JSON has no waterfall array or that array contains no array element.
     */
    private List<List<AdSourceCfgInfo>> waterfall; // 瀑布流
    /**
     * Null when the JSON has no bidding array; it can be empty if every entry fails to parse.
     */
    private List<AdSourceCfgInfo> bidding; // 竞价

    public List<List<AdSourceCfgInfo>> getWaterfall() {
        return waterfall;
    }

    public List<AdSourceCfgInfo> getBidding() {
        return bidding;
    }

    // 从JSON解析得到对象
    public static AdPlacementConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdPlacementConfig config = new AdPlacementConfig();
        // 1. 获取广告类型
        JSONObject adPlacement = json.optJSONObject("adPlacement");
        // A missing adPlacement or adType leaves 0, which is still passed to every parse call.
        int adType = 0;
        if (adPlacement != null) {
            adType = adPlacement.optInt("adType");
        }

        // 2. 从JSON获取实时竞价配置
        JSONArray biddingArray = json.optJSONArray("bidding");
        if (biddingArray != null) {
            List<AdSourceCfgInfo> sources = new ArrayList();
            // 解析原始配置
            int length = biddingArray.length();
            for (int i = 0; i < length; i++) {
                // 解析配置数据JSON生成实体配置类
                AdSourceCfgInfo info = AdSourceCfgInfo.parse(adType, i, biddingArray.optJSONObject(i));
                if (info != null) {
                    // 标记为实时竞价
                    info.setBidding(true);
                    sources.add(info);
                }
            }
            config.bidding = (sources);
        }

        // 3. 从JSON获取瀑布流配置
        JSONArray waterfallArray = json.optJSONArray("waterfall");
        if (waterfallArray != null) {
            List<List<AdSourceCfgInfo>> waterfall = new ArrayList<>();
            // 解析原始配置
            int length = waterfallArray.length();
            for (int i = 0; i < length; i++) {
                // Non-array elements are skipped, but levels still use the raw outer index; for
                // [[a], 5, [c]], c gets level 2 and the list holds two tiers.
                JSONArray array = waterfallArray.optJSONArray(i);
                if (array != null) {
                    List<AdSourceCfgInfo> levels = new ArrayList<>();
                    int subLength = array.length();
                    for (int j = 0; j < subLength; j++) {
                        // 解析配置数据JSON生成实体配置类
                        AdSourceCfgInfo info = AdSourceCfgInfo.parse(adType, j, array.optJSONObject(j));
                        if (info != null) {
                            // 标记瀑布流级别
                            info.setWaterfallLevel(i);
                            levels.add(info);
                        }
                    }
                    // A tier whose entries all fail to parse is still added as an empty list.
                    waterfall.add(levels);
                    config.waterfall = waterfall;
                }
            }
        }

        return config;
    }
}
