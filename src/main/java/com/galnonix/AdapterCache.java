package com.galnonix;

import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.TABaseAdAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 非竞价广告适配器缓存，按广告源类型+广告位id保存，有效期见 {@link TimedSoftRef}
 */
public class AdapterCache {

    private final Map<String, TimedSoftRef<TABaseAdAdapter>> cache = new ConcurrentHashMap<>();

    public static AdapterCache getInstance() {
        return Holder.INSTANCE;
    }

    private static String key(String sourceType, String adSlotId) {
        return sourceType + "_" + adSlotId;
    }

    /**
     * 取出缓存的适配器（取出后从缓存移除），没有或已过期返回null
     */
    public TABaseAdAdapter get(String sourceType, String adSlotId) {
        TimedSoftRef<TABaseAdAdapter> ref = cache.remove(key(sourceType, adSlotId));
        return ref != null ? ref.get() : null;
    }

    /**
     * 移除缓存里的这个适配器（被选中展示的广告不再复用）
     */
    public void remove(TABaseAdAdapter adapter) {
        AdSourceCfgInfo info = adapter.getAdSourceCfgInfo();
        String key = key(info.getSourceType(), info.getAdSlotId());
        TimedSoftRef<TABaseAdAdapter> ref = cache.get(key);
        if (ref != null && ref.get() == adapter) {
            cache.remove(key, ref);
        }
    }

    public void put(TABaseAdAdapter adapter) {
        AdSourceCfgInfo info = adapter.getAdSourceCfgInfo();
        cache.put(key(info.getSourceType(), info.getAdSlotId()), new TimedSoftRef<>(adapter));
    }

    static final class Holder {
        static final AdapterCache INSTANCE = new AdapterCache();
    }
}
