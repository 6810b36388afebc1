package com.galnonix;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合代码位配置：聚合代码位id -> {@link AdPlacementConfig}
 */
public class AdSourceRegistry {

    private volatile Map<String, AdPlacementConfig> configMap = new HashMap<>();

    public static AdSourceRegistry getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * adSources 是以聚合代码位id为键的JSON对象，新配置整体替换旧配置；JSON出错时保留旧配置
     */
    public void loadSources(String adSourcesJson) {
        try {
            JSONObject jObj = new JSONObject(adSourcesJson);
            Map<String, AdPlacementConfig> map = new HashMap<>();
            Iterator<String> keys = jObj.keys();
            while (keys.hasNext()) {
                String placementId = keys.next();
                AdPlacementConfig config = AdPlacementConfig.fromJson(jObj.optJSONObject(placementId));
                if (config != null) {
                    map.put(placementId, config);
                }
            }
            configMap = map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public AdPlacementConfig getConfig(String placementId) {
        return configMap.get(placementId);
    }

    static final class Holder {
        static final AdSourceRegistry INSTANCE = new AdSourceRegistry();
    }
}
