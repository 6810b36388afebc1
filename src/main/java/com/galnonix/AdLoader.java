package com.galnonix;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.api.TABaseAdAdapter;
import com.galnonix.core.constant.TAAdErrorConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 一个聚合代码位的加载与展示：实时竞价广告源和瀑布流同时加载，
 * 全部竞价结束且瀑布流有结果（填充、失败或被竞价中止）后取 ecpm 最高的广告，
 * 并向竞价广告源发送胜出/失败通知。
 */
public abstract class AdLoader<T extends TABaseAdAdapter, E extends AdEventCallback> {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected String placementId; // 聚合代码位id
    protected T adapter; // 胜出的适配器

    private AdLoadCallback callback;
    private WaterfallAdLoader<T> waterfallLoader;
    private final List<T> biddingAdapters = new ArrayList<>(); // 已发起加载的竞价适配器
    private T biddingBest; // ecpm 最高的竞价广告
    private T waterfallBest; // ecpm 最高的瀑布流广告
    private int biddingPending; // 未结束的竞价广告源数
    private boolean waterfallDone; // 瀑布流已有结果
    private TAAdError waterfallError;
    private TAAdError biddingError;
    private boolean finished;

    public AdLoader(String placementId) {
        this.placementId = placementId;
    }

    public abstract int getAdType();

    public boolean isReady() {
        return adapter != null && adapter.isAdReady();
    }

    public T getAdapter() {
        return adapter;
    }

    public void load(Context context, Map<String, Object> extra, AdLoadCallback callback) {
        synchronized (this) {
            this.callback = callback;
            adapter = null;
            biddingAdapters.clear();
            biddingBest = null;
            waterfallBest = null;
            waterfallDone = false;
            waterfallError = null;
            biddingError = null;
            finished = false;
        }
        if (TextUtils.isEmpty(placementId)) {
            deliver(null, TAAdError.genTAAdError(TAAdErrorConst.AD_PLACEMENT_ID_EMPTY));
            return;
        }
        AdPlacementConfig config = AdSourceRegistry.getInstance().getConfig(placementId);
        if (config == null) {
            deliver(null, TAAdError.genTAAdError(TAAdErrorConst.AD_PLACEMENT_NO_CONFIG));
            return;
        }
        String adTraceId = UUID.randomUUID().toString();
        List<AdSourceCfgInfo> bidding = config.getBidding();
        biddingPending = bidding != null ? bidding.size() : 0;

        // 先启动瀑布流，竞价结果才能通过 notifyBiddingEcpm 中止它
        waterfallLoader = new WaterfallAdLoader<>(placementId, config.getWaterfall(), getAdType(), adTraceId, extra);
        waterfallLoader.start(context, new WaterfallAdLoader.LoadListener<T>() {
            @Override
            public void onStopByBidding() {
                onWaterfallResult(null, null);
            }

            @Override
            public void onLoadError(TAAdError error) {
                onWaterfallResult(null, error);
            }

            @Override
            public void onAdLoaded(T loaded) {
                onWaterfallResult(loaded, null);
            }
        });

        if (bidding != null) {
            for (AdSourceCfgInfo info : bidding) {
                new AdLoadController<T>(placementId, adTraceId, getAdType(), info).load(context, extra, new AdLoadController.LoadListener<T>() {
                    @Override
                    public void onLoadStart(T started) {
                        synchronized (AdLoader.this) {
                            biddingAdapters.add(started);
                        }
                    }

                    @Override
                    public void onLoadSuccess(T loaded) {
                        onBiddingResult(loaded, null);
                    }

                    @Override
                    public void onAdLoadError(TAAdError error) {
                        onBiddingResult(null, error);
                    }
                });
            }
        }
    }

    private void onBiddingResult(T loaded, TAAdError error) {
        synchronized (this) {
            biddingPending--;
            if (loaded != null) {
                if (biddingBest == null || loaded.getEcpm() > biddingBest.getEcpm()) {
                    biddingBest = loaded;
                }
            } else {
                biddingError = error;
            }
        }
        if (loaded != null) {
            waterfallLoader.notifyBiddingEcpm(loaded.getEcpm());
        }
        checkFinish();
    }

    private void onWaterfallResult(T loaded, TAAdError error) {
        synchronized (this) {
            waterfallDone = true;
            if (loaded != null && (waterfallBest == null || loaded.getEcpm() > waterfallBest.getEcpm())) {
                waterfallBest = loaded;
            }
            if (error != null) {
                waterfallError = error;
            }
        }
        checkFinish();
    }

    private void checkFinish() {
        T winner;
        TAAdError error = null;
        List<T> notified;
        synchronized (this) {
            if (finished || !waterfallDone || biddingPending > 0) {
                return;
            }
            finished = true;
            // 竞价 ecpm 不低于瀑布流 ecpm 时竞价胜出
            winner = biddingBest;
            if (waterfallBest != null && (winner == null || waterfallBest.getEcpm() > winner.getEcpm())) {
                winner = waterfallBest;
            }
            if (winner == null) {
                error = waterfallError != null ? waterfallError : biddingError;
                if (error == null) {
                    error = TAAdError.genTAAdError(TAAdErrorConst.AD_LOAD_WATERFALL_NOT_FILL);
                }
            }
            notified = new ArrayList<>(biddingAdapters);
        }
        if (winner != null && !winner.isBidding()) {
            // 选中的广告要展示，不再留在缓存里给下次加载
            AdapterCache.getInstance().remove(winner);
        }
        for (T bidder : notified) {
            if (bidder == winner) {
                bidder.notifyBiddingWin();
            } else {
                bidder.notifyBiddingLoss();
            }
        }
        deliver(winner, error);
    }

    private void deliver(final T winner, final TAAdError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdLoadCallback cb = callback;
                if (winner != null) {
                    adapter = winner;
                    if (cb != null) {
                        cb.onAdLoaded(winner.getTAAdInfo());
                    }
                } else if (cb != null) {
                    cb.onAdLoadError(error);
                }
            }
        });
    }

    public void showAd(Activity activity, E listener) {
        show(activity, listener);
    }

    protected void show(Activity activity, E listener) {
        if (adapter != null) {
            adapter.internalShow(activity, listener);
        }
    }
}
