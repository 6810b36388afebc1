/*
 * Runs one ad-source load for a placement and reports the outcome through LoadListener. load first
 * tries to reuse a ready adapter from AdapterCache. Otherwise it checks the source config, creates
 * an adapter, tracks a request event, starts a 12-second timer and asks the adapter to load.
 * Success, error and timeout all race to finish(), whose synchronized finished flag lets only the
 * first of them reach the listener and cancels the timer. Every tracked event gets its trace,
 * placement, type and source fields from newEvent and fillBuilder.
 */
package com.galnonix;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdError;
import com.galnonix.api.TABaseAdAdapter;
import com.galnonix.core.constant.TAAdErrorConst;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * T is the adapter type handed to the listener; listener, adapter and finished are single fields
 * that each load call overwrites.
 */
public class AdLoadController<T extends TABaseAdAdapter> {

    public interface LoadListener<T> {
        // 开始加载
        void onLoadStart(T taBaseAdAdapter);

        // 加载成功
        void onLoadSuccess(T taBaseAdAdapter);

        // 加载失败
        void onAdLoadError(TAAdError adError);
    }

    private String placementId; // 广告位id
    private String scene; // 广告场景
    private int adType; // 广告类型
    private AdSourceCfgInfo config; // 要加载的广告源信息

    private LoadListener<T> listener; // 加载回调
    private T adapter; // 当前加载的适配器

    private Timer timeoutTimer; // 加载超时定时器
    /**
     * Reset to false at the start of each load and set to true only inside finish(), under the
     * object lock.
     */
    private boolean finished; // 本次加载是否已结束

    public AdLoadController(String placementId, String scene, int adType, AdSourceCfgInfo config) {
        this.placementId = placementId;
        this.scene = scene;
        this.adType = adType;
        this.config = config;
    }

    // 加载超时定时器 12s
    private final long TIMEOUT = 12 * 1000;

    /**
     * Each call makes a new Timer; if 12000 ms pass without finish(), the task fails the load with
     * a timeout error, and it does so on the timer's own thread.
     */
    private synchronized void startTimeout() {
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 处理超时事件
                fail(TAAdError.genTAAdError(TAAdErrorConst.AD_LOAD_TIMEOUT));
            }
        }, TIMEOUT);
    }

    private void reportRequest() {
        AdEventData build = fillBuilder(newEvent("8000000001"))
                .build();

        EventTracker.getInstance().track(build);
    }

    /**
     * The adapter is cached even when the load had already finished: a non-bidding ad that arrives
     * after the timeout is still stored for reuse, though the listener is not told.
     */
    private void onLoadSuccess() {
        boolean first = finish();

        // 如果不是实时竞价，则缓存适配器
        if (!config.isBidding()) {
            AdapterCache.getInstance().put(adapter);
        }

        // 回调广告加载成功
        if (first && listener != null) {
            listener.onLoadSuccess(adapter);
        }
    }

    // 通知广告加载成功
    private void notifyLoading() {
        // Unlike onLoadSuccess this skips finish(); its only caller is the cache path in load,
        // where no timer was started.
        if (null != listener) {
            listener.onLoadSuccess(adapter);
        }
    }

    private void reportLoadError(TAAdError adError) {
        AdEventData build = fillBuilder(newEvent("8000000002"))
                .setError(adError)
                .build();

        EventTracker.getInstance().track(build);
    }

    /**
     * The cache path returns before any timer or request event and tracks a success event with
     * load time 0.
     */
    public void load(Context context, Map<String, Object> localParams, @NonNull LoadListener<T> listener) {
        this.listener = listener;
        synchronized (this) {
            finished = false;
        }

        if (config != null) {
            String adSlotId = config.getAdSlotId();
            String sdkId = config.getSourceType();

            // 查询可用广告
            TABaseAdAdapter taBaseAdAdapter = AdapterCache.getInstance().get(sdkId, adSlotId);
            // A cached adapter is reused only when isAdReady is true; otherwise a new adapter is
            // created below.
            if (taBaseAdAdapter != null && taBaseAdAdapter.isAdReady()) {
                try {
                    adapter =  (T) taBaseAdAdapter;
                    // 复用的广告归属本次加载
                    adapter.setAdTraceId(scene);
                    if (null != listener) {
                        listener.onLoadStart(adapter);
                    }
                    reportLoadSuccess(adapter.getEcpm(), 0);
                    // 通知缓存的广告已加载成功
                    notifyLoading();
                    // 退出
                    return;
                } catch (ClassCastException e) {
                    // A failed cast is only logged, and control falls through to the fresh load
                    // below.
                    e.printStackTrace();
                }
            }
        }

        // 加载流程
        TAAdError adError = null;
        // 检测策略配置
        if (config == null)
            adError = TAAdError.genTAAdError(TAAdErrorConst.AD_PLACEMENT_CONFIG_ERROR);
        // 检测广告ID
        if (adError == null && TextUtils.isEmpty(config.getAdSlotId()))
            adError = TAAdError.genTAAdError(TAAdErrorConst.AD_PLACEMENT_SOURCE_SLOT_ID_EMPTY);
        // 检测适配器
        if (adError == null) {
            // A fresh adapter replaces any previous one held in the field.
            adapter = AdapterFactory.createAdapter(config.getSourceType(), adType);
            if (adapter == null) {
                adError = TAAdError.genTAAdError(TAAdErrorConst.AD_ADAPTER_NOT_FOUND);
            }
        }

        // Validation failures go through fail(), so the listener gets onAdLoadError without
        // onLoadStart, and no request event or timer is started.
        if (adError != null) {
            fail(adError);
            return;
        }

        if (listener != null) {
            listener.onLoadStart(adapter);
        }

        // The start time is taken before the request event and timer, so loadTime in onAdLoaded
        // covers the whole adapter load.
        final long startTime = SystemClock.elapsedRealtime();
        reportRequest();
        // Started just before the adapter load, so a load whose callback never comes ends as a
        // timeout error after 12 s.
        startTimeout();

        // A callback may still arrive after the timeout; it tracks its event anyway, but finish()
        // keeps the listener from hearing twice.
        adapter.internalLoadAd(context, scene, config, localParams, new NetworkAdLoadListener() {
            @Override
            public void onAdLoadError(TAAdError adError) {
                reportLoadError(adError);
                fail(adError);
            }

            @Override
            public void onAdLoaded() {
                ErrorHandler.handle(config.getSourceType(), "onAdLoaded");
                double ecpm = adapter.getEcpm();
                // Example: start at 1000 ms and callback at 3500 ms give a loadTime of 2500.
                long loadTime = SystemClock.elapsedRealtime() - startTime;
                reportLoadSuccess(ecpm, loadTime);
                onLoadSuccess();
            }

            @Override
            public void onInitSDKError(TAAdError adError) {
                reportLoadError(adError);
                fail(adError);
            }
        });
    }

    private synchronized void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    // 标记本次加载结束，已结束则返回 false
    private synchronized boolean finish() {
        if (finished) {
            return false;
        }
        finished = true;
        cancelTimeout();
        return true;
    }

    /**
     * Errors that arrive after the load has finished, such as a late callback after the timeout,
     * are dropped here.
     */
    private void fail(TAAdError adError) {
        if (!finish()) {
            return;
        }

        if (listener != null) {
            listener.onAdLoadError(adError);
        }
    }

    // 上报加载成功
    private void reportLoadSuccess(double ecpm, long time) {
        AdEventData build = fillBuilder(newEvent("8000000003"))
                .setEcpm(ecpm)
                .setDuration(time)
                .build();

        // 上报事件
        EventTracker.getInstance().track(build);
    }

    // 构造广告事件
    private AdEventData.Builder newEvent(String eventId) {
        return new AdEventData.Builder(eventId)
                .setAdTraceId(scene)
                .setAdPlacementId(placementId)
                .setAdType(adType);
    }

    // 填充广告事件数据
    private AdEventData.Builder fillBuilder(AdEventData.Builder builder) {
        // Reads config without a null check; each caller is reached only after config is known to
        // be non-null.
        return builder.setAdSlotId(config.getAdSlotId())
                .setAdSlotType(config.getAdSlotType())
                .setAdSourceId(config.getAdSourceId())
                .setSourceType(config.getSourceType())
                .setBidding(config.isBidding());
    }
}
