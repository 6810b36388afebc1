/*
 * Loads ad sources level by level, reports each level's highest-ecpm fill to a listener, and stops
 * when a bidding price beats what remains. tryLoadItem loads items within two levels of
 * currentLevel, marks deeper ones as waiting, and stops items beaten by the bidding ecpm or lying
 * deeper than the best fill so far. A load error advances currentLevel, releases waiting items,
 * and starts the next level for the same source type and for unrecorded types. Item status,
 * completedCount, sourceLevels, levelBest and batchDepth are shared across these steps.
 */
package com.galnonix;

import android.content.Context;

import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.api.TABaseAdAdapter;
import com.galnonix.core.constant.TAAdErrorConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WaterfallAdLoader<T extends TABaseAdAdapter> {
    protected String placementId;

    private double maxBiddingEcpm = -1;  // 最大插替ECPM
    private double maxWaterfallEcpm = -1; // 最大瀑布流ECPM
    private int maxWaterfallEcpmLevel = -1; // 最大瀑布流ECPM层

    /**
     * Index into waterfallItems; tryLoadItem loads items up to two levels past it and marks the
     * rest as waiting.
     */
    private int currentLevel;  // 第一个未加载结束的层级索引
    private int totalAdNum;   // 总广告数量
    /**
     * Counts items that reached success, error or stopped, but not waiting ones; a load error
     * makes the whole waterfall fail once this count equals totalAdNum.
     */
    private int completedCount; // 已完成的广告数
    private boolean stopped;              // 是否已停止

    // 广告参数
    private int adType;
    private String adSlotId;
    private Map<String, Object> extraParams;

    private LoadListener<T> listener;
    private List<List<WaterfallItem>> waterfallItems;
    // 存储已经添加的广告源类型以及其对应的最大层级索引
    private Map<String, Integer> sourceLevels = new ConcurrentHashMap<>();
    // 各层已填充的 ecpm 最高广告，同层没有广告在加载时回调
    private final Map<Integer, T> levelBest = new ConcurrentHashMap<>();
    /**
     * Above zero while loadItems is still starting a batch. A fill that arrives meanwhile is
     * stored in levelBest but is not reported until every item of the batch has been started.
     */
    private int batchDepth; // 正在批量发起加载的层数

    public interface LoadListener<T> {
        void onStopByBidding();
        void onLoadError(TAAdError error);
        void onAdLoaded(T adapter);
    }

    public WaterfallAdLoader(String placementId, List<List<AdSourceCfgInfo>> originConfig,
                             int adType, String adSlotId, Map<String, Object> extraParams) {
        this.placementId = placementId;
        this.adType = adType;
        this.adSlotId = adSlotId;
        this.extraParams = extraParams;
        waterfallItems = buildWaterfall(originConfig);
    }


    /**
     * Every item of the first non-empty level is handed to loadItems together, so they all compete
     * for that level's report.
     */
    private void startLoad(Context context) {
        Logger.debug("WaterfallAdLoader", "startLoad");
        List<WaterfallItem> sameLevelAdList = null;
        for (int i = 0; i < waterfallItems.size(); i++) {
            List<WaterfallItem> list = waterfallItems.get(i);
            if (list == null || list.isEmpty()) {
                continue;
            }
            currentLevel = i;
            sameLevelAdList = list;
            break;
        }
        if (sameLevelAdList == null) {
            onLoadFailed(TAAdError.genTAAdError(TAAdErrorConst.AD_PLACEMENT_WATERFALL_EMPTY));
            return;
        }
        loadItems(context, sameLevelAdList);
    }

    /**
     * IDLE, LOADING and WAITING items count as unfinished. Example: if every item at currentLevel
     * 0 errored or stopped and level 1 is still loading, currentLevel moves to 1, which widens the
     * window to level 3 and releases waiting items there. currentLevel never moves backwards.
     */
    private void updateFirstNotFinishedLevel(Context context) {
        int oldFirstNotFinishedLevel = currentLevel;
        for (int i = currentLevel; i < waterfallItems.size(); i++) {
            boolean hasNotFinished = false;
            List<WaterfallItem> items = waterfallItems.get(i);
            for (WaterfallItem item : items) {
                if (!item.isFinished()) {
                    hasNotFinished = true;
                    break;
                }
            }
            if (hasNotFinished) {
                if (i > oldFirstNotFinishedLevel) {
                    currentLevel = i;
                    Logger.debug("WaterfallAdLoader", "checkUpdateFirstNotFinishedLevel", i);
                    startWaitingLoads(context);
                }
                break;
            }
        }
    }

    /**
     * 构建广告瀑布流广告列表
     */
    private List<List<WaterfallItem>> buildWaterfall(List<List<AdSourceCfgInfo>> sourceList) {
        // Null or empty levels and null entries are dropped, and totalAdNum counts only the kept
        // items. A null config leaves waterfallItems null, which start reports as an empty
        // waterfall.
        List<List<WaterfallItem>> items = null;
        if (sourceList != null) {
            items = new ArrayList<>();
            for (List<AdSourceCfgInfo> subList : sourceList) {
                if (subList == null || subList.isEmpty()) {
                    continue;
                }
                List<WaterfallItem> list = new ArrayList<>();
                for (AdSourceCfgInfo sub : subList) {
                    if (sub == null) {
                        continue;
                    }
                    WaterfallItem item = new WaterfallItem(sub);
                    list.add(item);
                    totalAdNum += 1;
                }
                if (!list.isEmpty()) {
                    items.add(list);
                }
            }
        }
        Logger.debug("WaterfallAdLoader", "genWaterfallStatusList", "mTotalWaterfallAdNum", totalAdNum);
        return items;
    }

    private void loadItem(final Context context, final WaterfallItem item) {
        AdSourceCfgInfo info = item.sourceInfo;
        // Marked as loading before the request, so reportLevelBest holds this level's report until
        // the item succeeds or fails.
        item.setStatus(STATUS_LOADING);

        Logger.debug("WaterfallAdLoader", "loadNetworkAd", info.getAdSlotId());
        new AdLoadController<T>(placementId, adSlotId, adType, info).load(context, extraParams, new AdLoadController.LoadListener<T>() {
            @Override
            public void onLoadStart(T adapter) {

            }

            @Override
            public void onLoadSuccess(T adapter) {
                completedCount++;
                item.setStatus(STATUS_LOAD_SUCCESS);
                onAdLoaded(adapter);
            }

            @Override
            public void onAdLoadError(TAAdError error) {
                ErrorHandler.handleError(error);
                completedCount++;
                item.setStatus(STATUS_LOAD_ERROR);
                // The failed item may have been the last one loading on its level, so that level's
                // stored best can now be reported.
                reportLevelBest(item.sourceInfo.getWaterfallLevel());
                if (completedCount == totalAdNum) {
                    onLoadFailed(TAAdError.genTAAdError(TAAdErrorConst.AD_LOAD_WATERFALL_NOT_FILL));
                    return;
                }
                updateFirstNotFinishedLevel(context);
                loadNextLevel(context, item);
            }
        });
    }

    private void loadNextLevel(Context context, WaterfallItem item) {
        int nextLevel = item.sourceInfo.getWaterfallLevel() + 1;
        String sourceType = item.sourceInfo.getSourceType();

        // 1、优先执行同源更低层级 加载
        if (isLevelBlocked(sourceType, nextLevel)) {
            return;
        }

        List<WaterfallItem> sameSourceItems = new ArrayList<>();
        // Loads the idle items of the same source type from the first level at or after nextLevel
        // that has any, then stops searching.
        for (int i = nextLevel; i < waterfallItems.size(); i++) {
            List<WaterfallItem> items = waterfallItems.get(i);
            if (items == null) {
                continue;
            }
            for (WaterfallItem sub : items) {
                String type = sub.sourceInfo.getSourceType();
                if (sourceType.equals(type)) {
                    if (sub.isIdle()) {
                        sameSourceItems.add(sub);
                    }
                }
            }
            if (!sameSourceItems.isEmpty()) {
                loadItems(context, sameSourceItems);
                break;
            }
        }

        // 2、不同源更低层级 加载
        if (nextLevel < waterfallItems.size()) {
            List<WaterfallItem> items = waterfallItems.get(nextLevel);
            if (items != null) {
                List<WaterfallItem> diffSourceItems = new ArrayList<>();
                for (WaterfallItem sub : items) {
                    String type = sub.sourceInfo.getSourceType();
                    // 只加载尚未加载过的广告源类型
                    if (isSourceAllowed(type)) {
                        if (sub.isIdle()) {
                            diffSourceItems.add(sub);
                        }
                    }
                }
                if (!diffSourceItems.isEmpty()) {
                    loadItems(context, diffSourceItems);
                }
            }
        }
    }

    /**
     * 更新最大插替ECPM
     */
    public void notifyBiddingEcpm(double ecpm) {
        // Only a new maximum is acted on. The waterfall stops when that maximum exceeds the ecpm
        // of the first item, in level order, that has not failed. Later items are also stopped in
        // tryLoadItem once the bidding ecpm reaches their own ecpm.
        Logger.debug("WaterfallAdLoader", "notifyBiddingEcpm", "mMaxBiddingEcpm", maxBiddingEcpm, "biddingEcpm", ecpm);
        if (ecpm > maxBiddingEcpm) {
            maxBiddingEcpm = ecpm;
            double sourceEcpm = getFirstActiveEcpm();
            if (ecpm > sourceEcpm) {
                stopByBidding();
            }
        }
    }

    /**
     * Returns the configured ecpm of the first non-errored item, counting loading, waiting and
     * stopped ones. It returns 0 when no such item exists, so any positive bidding price then
     * stops the waterfall.
     */
    private int getFirstActiveEcpm() {
        if (waterfallItems != null) {
            for (List<WaterfallItem> sub : waterfallItems) {
                for (WaterfallItem it : sub) {
                    if (it.status != STATUS_LOAD_ERROR) {
                        return it.sourceInfo.getEcpm();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 记录广告源类型对应的最大层级索引
     */
    private void recordSourceLevel(AdSourceCfgInfo info) {
        // Keeps the deepest level seen per source type: with A recorded at 1, recording A at 3
        // stores 3, while recording A at 0 leaves 1.
        String type = info.getSourceType();
        int level = info.getWaterfallLevel();
        if (sourceLevels.containsKey(type)) {
            Integer oldLevel = sourceLevels.get(type);
            if (oldLevel != null && level <= oldLevel) {
                return;
            }
        }
        sourceLevels.put(type, level);
    }

    private void stopByBidding() {
        // stopped only prevents repeated onStopByBidding calls; loads already started continue and
        // can still report fills.
        Logger.debug("WaterfallAdLoader", "onWaterfallStopByBidding", stopped);
        if (stopped) {
            return;
        }
        stopped = true;
        if (listener != null) {
            listener.onStopByBidding();
        }
    }


    /**
     * 检查广告源类型是否已经有更低层级的广告加载
     */
    private boolean isLevelBlocked(String sourceType, int level) {
        // True when the type was already recorded at this level or deeper; for example, A recorded
        // at 2 blocks levels 0 to 2.
        if (sourceLevels.containsKey(sourceType)) {
            Integer oldLevel = sourceLevels.get(sourceType);
            if (oldLevel != null && level <= oldLevel) {
                return true;
            }
        }
        return false;
    }

    private boolean isSourceAllowed(String sourceType) {
        return !sourceLevels.containsKey(sourceType);
    }

    /**
     * 开始加载广告
     */
    public void start(Context context, LoadListener<T> listener) {
        this.listener = listener;
        if (waterfallItems == null || waterfallItems.isEmpty()) {
            onLoadFailed(TAAdError.genTAAdError(TAAdErrorConst.AD_PLACEMENT_WATERFALL_EMPTY));
            return;
        }
        startLoad(context);
    }

    /**
     * 批量加载瀑布流广告
     */
    private void loadItems(Context context, List<WaterfallItem> list) {
        // If a load completes while tryLoadItem is still running, raising batchDepth keeps
        // reportLevelBest quiet until the whole list has been started.
        batchDepth++;
        for (WaterfallItem sub : list) {
            tryLoadItem(context, sub);
        }
        batchDepth--;
        // Iterates over a copy because reportLevelBest removes entries from levelBest.
        for (Integer level : new ArrayList<>(levelBest.keySet())) {
            reportLevelBest(level);
        }
    }

    /**
     * 同层还有广告在加载（或正在发起加载）时等待，否则回调该层 ecpm 最高的广告
     */
    private void reportLevelBest(int level) {
        if (batchDepth > 0) {
            return;
        }
        // Example: level 1 has A (ecpm 50) and B (ecpm 80) both loading. A succeeds and is stored
        // but not reported; B then succeeds, replaces A, and is reported. If B fails instead, its
        // error path reports A.
        for (List<WaterfallItem> items : waterfallItems) {
            for (WaterfallItem item : items) {
                if (item.sourceInfo.getWaterfallLevel() == level && item.status == STATUS_LOADING) {
                    return;
                }
            }
        }
        // Removed when reported, so each stored best is delivered once; a later fill on the same
        // level starts a fresh entry.
        T best = levelBest.remove(level);
        if (best != null && listener != null) {
            listener.onAdLoaded(best);
        }
    }

    /**
     * 判断瀑布流单个广告是否需要加载
     */
    private void tryLoadItem(Context context, WaterfallItem item) {
        AdSourceCfgInfo info = item.sourceInfo;
        recordSourceLevel(info);

        int itemEcpm = info.getEcpm();
        int level = info.getWaterfallLevel();

        Logger.debug("WaterfallAdLoader", "checkLoadNetworkAd", info.getAdSlotId(), level, itemEcpm);
        // 插替ECPM不低于该广告ECPM时停止加载
        if (maxBiddingEcpm > 0 && maxBiddingEcpm >= itemEcpm) {
            Logger.debug("WaterfallAdLoader", "mMaxBiddingEcpm >= ecpm", maxBiddingEcpm, itemEcpm);
            completedCount++;
            item.setStatus(STATUS_LOAD_STOPPED);
            stopByBidding();
            return;
        }
        // 已加载的最高ECPM广告所在层级之后的广告不再加载
        if (maxWaterfallEcpmLevel >= 0 && maxWaterfallEcpmLevel < level) {
            Logger.debug("WaterfallAdLoader", "mMaxWaterfallEcpmLevel < waterfallLevel", maxWaterfallEcpmLevel, level);
            completedCount++;
            item.setStatus(STATUS_LOAD_STOPPED);
            return;
        }

        int levelOffset = 2;
        int maxLimitLevel = currentLevel + levelOffset;
        // Example: with currentLevel 0 the limit is 2, so a level-3 item waits until currentLevel
        // reaches 1.
        if (level > maxLimitLevel) {
            Logger.debug("WaterfallAdLoader", "waterfallLevel > maxLimitLevel", level, maxLimitLevel);

            item.setStatus(STATUS_WAITING);

            return;
        }

        // 加载广告
        loadItem(context, item);
    }

    /**
     * The window is clamped to the last index, and each released item goes back through
     * tryLoadItem, so the bidding and best-level checks are applied again.
     */
    private void startWaitingLoads(Context context) {
        int maxLoadLevel = currentLevel + 2;
        if (maxLoadLevel >= waterfallItems.size()) {
            maxLoadLevel = waterfallItems.size() - 1;
        }

        List<WaterfallItem> waitingAdList = null;
        for (int i = currentLevel; i <= maxLoadLevel; i++) {
            for (WaterfallItem item : waterfallItems.get(i)) {
                if (item.status == STATUS_WAITING) {
                    if (waitingAdList == null) {
                        waitingAdList = new ArrayList<>();
                    }
                    waitingAdList.add(item);
                }
            }
        }
        if (waitingAdList != null && !waitingAdList.isEmpty()) {
            Logger.debug("WaterfallAdLoader", "checkStartWaitingAdLoad", "waitingAdList.size()", waitingAdList.size());
            loadItems(context, waitingAdList);
        }
    }

    /**
     * 瀑布流加载回调
     */
    private void onAdLoaded(T adapter) {
        if (adapter == null) {
            return;
        }
        Logger.debug("WaterfallAdLoader", "onWaterfallAdLoaded", adapter.getAdSlotId());

        double itemEcpm = adapter.getEcpm();
        // Strictly greater, so on an equal ecpm the earlier fill's level stays the cutoff used by
        // tryLoadItem.
        if (itemEcpm > maxWaterfallEcpm) {
            maxWaterfallEcpm = itemEcpm;
            maxWaterfallEcpmLevel = adapter.getWaterfallLevel();
        }

        int level = adapter.getWaterfallLevel();
        T best = levelBest.get(level);
        if (best == null || itemEcpm > best.getEcpm()) {
            levelBest.put(level, adapter);
        }
        reportLevelBest(level);
    }

    private void onLoadFailed(TAAdError error) {
        Logger.debug("WaterfallAdLoader", "onWaterfallAdLoadError", error);
        if (listener != null) {
            listener.onLoadError(error);
        }
    }

    /**
     * IDLE, LOADING and WAITING are unfinished states; the other three are finished.
     */
    private static final int STATUS_IDLE = 0; // 未加载
    private static final int STATUS_LOADING = 1; // 加载中
    private static final int STATUS_LOAD_SUCCESS = 2; // 加载成功
    private static final int STATUS_LOAD_ERROR = 3; // 加载失败
    private static final int STATUS_LOAD_STOPPED = 4; // 加载中断
    private static final int STATUS_WAITING = 5; // 待加载

    /**
     * Pairs one source config with its mutable load status; instances are created only in
     * buildWaterfall.
     */
    static class WaterfallItem {
        AdSourceCfgInfo sourceInfo;
        int status; // 广告状态（未加载等）

        public WaterfallItem(AdSourceCfgInfo sourceInfo) {
            this.sourceInfo = sourceInfo;
            this.status = STATUS_IDLE; // 初始状态设为idle
        }

        private boolean isIdle() {
            return status == STATUS_IDLE;
        }

        private void setStatus(int status) {
            this.status = status;
        }

        // 是否已加载结束（成功、失败或中断）
        private boolean isFinished() {
            return status == STATUS_LOAD_SUCCESS || status == STATUS_LOAD_ERROR || status == STATUS_LOAD_STOPPED;
        }
    }
}
