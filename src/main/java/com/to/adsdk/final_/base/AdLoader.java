/*
 * Resolves one ad request against a process-wide cache before asking an ad platform, and sends a
 * report at each stage. load() runs in a fixed order: it stops on the abnormal rule, stops on a
 * valid cached ad, switches to a backup response that has a cached ad, and queues behind an
 * identical in-flight load. Only then does it call the subclass's loadAd with a wrapping listener.
 * That wrapper records timing, marks the key as loading, sends reports, forwards or caches the
 * result, and wakes one queued loader. The cache, the loading set and the pending stack are
 * static, so every loader instance shares them.
 */
package com.to.adsdk.final_.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.to.adsdk.AdEventReporter;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.char_.base.BaseAdWrap;
import com.to.adsdk.interstitial.AdWrap;
import com.to.adsdk.char_.nativead.NativeAdWrapBase;
import com.to.adsdk.ad.reward.RewardAdWrap;
import com.to.base.common.Logger;
import com.to.base.network2.AdIds;
import com.to.tosdk.SdkConfig3.SdkConfigBuilder;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.abnormal.AbnormalRules;
import continue_.strictfp_.for_.adloader.AdLoaderHub;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public abstract class AdLoader<T extends BaseAdWrap> {
    private static final String TAG = "ToBaseAdLoader";
    /**
     * Keys whose platform load is in flight. A key is added in onAdRequest and removed on error or
     * success, so a duplicate request waits instead of loading twice.
     */
    private static final Set<String> loadingIds = new HashSet<>();

    /**
     * Loaded ads keyed by cacheKeyOf. getValidCache removes an entry when its ad was collected or
     * is no longer valid.
     */
    private static final Map<String, CachedAd> cache = new HashMap<>();
    /**
     * Loaders waiting on an in-flight key. Soft references let a waiting loader be collected, and
     * pop returns the most recently queued loader first.
     */
    private static final Stack<SoftReference<AdLoader>> pendingLoaders = new Stack<>();
    // 上报用
    private long loadStartTime;
    protected Context context;
    // 广告请求参数
    protected AdSlot2 adRequest;
    protected AdLoadListener listener;
    /**
     * Built from the request id and the display text, so ids "a" and "b" give "a#b". The loader
     * marks this key as loading and stores its result under it.
     */
    private String cacheKey;

    public AdLoader(Context context, AdSlot2 adRequest, AdLoadListener listener) {
        this.context = context;
        this.adRequest = adRequest;
        this.listener = listener;
        cacheKey = cacheKeyOf(adRequest.getRequestId(), adRequest.getDisplayText());
    }

    /**
     * Resumes at most one queued loader. That loader's load() runs again from the top, so it can
     * be served from the cache if a matching entry now exists.
     */
    private void loadNextPending() {
        AdLoader adLoader = popPendingLoader();
        if (adLoader != null) {
            Logger.logDebug("ToSdk", TAG, "checkToLoadNext", getSlotName());
            adLoader.load();
        }
    }

    /**
     * Pops exactly one entry. If that entry's soft reference was cleared, the loader is lost and
     * null is returned, and the rest of the stack is left untouched.
     */
    private AdLoader popPendingLoader() {
        if (!pendingLoaders.isEmpty()) {
            SoftReference<AdLoader> ref = pendingLoaders.pop();
            if (ref != null) {
                AdLoader adLoader = ref.get();

                Logger.logDebug("ToSdk", TAG, "popAdLoadListener", "reference.get() == null",
                    adLoader == null, getSlotName());
                return adLoader;
            }
        }

        return null;
    }

    /**
     * Looks up the request's current adResponse. It returns true whenever a valid entry exists,
     * even for a preload or a null listener; in that case nothing is delivered and the entry stays
     * for a later caller.
     */
    private boolean tryLoadFromCache() {
        final CachedAd cachedAd = findCachedAd(adRequest.adResponse);
        if (cachedAd != null) {
            T baseAdWrap = (T) cachedAd.getAd();
            if (!isPreload() && listener != null) {
                Logger.logDebug("ToSdk", TAG, "checkLoadFromCache", "缓存回调", getSlotName());
                // Rebinds the cached wrapper to this request before the hook and the callback see
                // it. The callback receives the AdReportInfo that was stored with the entry, not a
                // fresh one.
                baseAdWrap.setAd(adRequest);
                onCacheHit(baseAdWrap);
                listener.onAdLoaded(baseAdWrap, cachedAd.listener, true);
                // Removes the entry under this loader's own cacheKey after delivery.
                removeCache(cacheKey);
            }

            return true;
        }

        return false;
    }

    /**
     * 判断该广告请求是否因预加载而发起的。
     */
    public boolean isPreload() {
        // A preload never queues, and it always caches its result instead of delivering it.
        return adRequest != null && adRequest.isSkipCache();
    }

    // 供子类解析广告所需参数
    public String getSlotId() {
        return adRequest == null ? null : adRequest.getSlotId();
    }

    public String getAppId() {
        return adRequest == null ? null : adRequest.getPosId();
    }

    public String getAdPosition() {
        return adRequest == null ? null : adRequest.getAdSource();
    }

    public String getSceneId() {
        return adRequest == null ? null : adRequest.getAdTag();
    }

    public String getAdSpaceId() {
        return adRequest == null ? null : adRequest.getUserAgent();
    }

    public void load() {
        // The abnormal rule short-circuits the whole load: it reports a load-failed error without
        // touching the cache or the platform.
        if (AbnormalRules.getInstance().isAbnormal()) {
            if (listener != null) {
                listener.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(-9990), "ad abnormal"),
                        AdManager.buildError(adRequest));
            }
            return;
        }

        if (tryLoadFromCache()) {
            return;
        }

        // 备选广告位中有有效缓存时，改用该广告位重新加载
        LinkedList<AdIds> backupResponses = adRequest.backupResponses;
        if (backupResponses != null && !backupResponses.isEmpty()) {
            for (AdIds ids : backupResponses) {
                if (findCachedAd(ids) != null) {
                    Logger.logDebug("ToSdk", TAG, "广告配置列表里是存在相同广告位缓存,以该广告位进行加载");
                    // Rewrites the request's response in place before delegating, so the delegated
                    // load sees the backup ids. Only the first backup that has a cached ad is
                    // used.
                    adRequest.setAdResponse(ids);

                    delegateLoad(context, adRequest, listener);
                    return;
                }
            }
        }

        // A load with the same key is already running. A normal request parks in the pending stack
        // to be woken later, while a preload is simply dropped.
        if (loadingIds.contains(cacheKey)) {
            Logger.logDebug("ToSdk", TAG, "load", "是否预加载: " + isPreload(), "当前相同id正在加载中...",
                getSlotName());

            if (!isPreload()) {
                addPendingLoader(AdLoader.this);
            }

            return;
        }

        Logger.logDebug("ToSdk", TAG, "load", "没匹配到缓存，从广告平台加载", getSlotName());
        loadAd(new AdLoadListener<T>() {
            @Override public void onAdRequest(final AdReportInfo responseCallback) {
                Logger.logDebug("ToSdk", TAG, "onAdRequest", getSlotName());

                // The start time feeds the duration in reportSuccess. The key counts as loading
                // only from here, once the subclass signals that the request was issued.
                loadStartTime = System.currentTimeMillis();
                reportStage("9000000038");
                loadingIds.add(cacheKey);

                if (listener != null) {
                    listener.onAdRequest(responseCallback);
                }
            }

            @Override public void onAdError(final AdErrorInfo errorInfo,
                final AdReportInfo callback) {
                Logger.logDebug("ToSdk", TAG, "onAdError", errorInfo, getSlotName());
                reportError(errorInfo);

                loadingIds.remove(cacheKey);

                // If another response is left, the same request object and the caller's listener
                // go to delegateLoad. Pending loaders are woken only on the final failure.
                if (adRequest.hasNextResponse()) {
                    delegateLoad(context, adRequest, listener);
                } else {
                    if (listener != null) {
                        listener.onAdError(errorInfo, callback);
                    }
                    loadNextPending();
                }
            }

            @Override public void onAdLoaded(final T ad, final AdReportInfo callback,
                final boolean fromCache) {
                Logger.logDebug("ToSdk", TAG, "onAdLoaded", getSlotName());
                reportLoaded(ad, callback);
                reportSuccess(callback);

                loadingIds.remove(cacheKey);

                // A normal request gets the ad directly. A preload, or a request with no listener,
                // stores the ad under cacheKey so a later tryLoadFromCache can serve it.
                if (!isPreload() && listener != null) {
                    Logger.logDebug("ToSdk", TAG, "onAdLoaded", "广告直接回调", getSlotName());

                    listener.onAdLoaded(ad, callback, fromCache);
                } else {
                    Logger.logDebug("ToSdk", TAG, "onAdLoaded", "广告缓存起来", getSlotName());

                    CachedAd cachedAd = new CachedAd<>(ad, callback);
                    cache.put(cacheKey, cachedAd);
                }

                // Runs after both branches, so a queued duplicate can try again.
                loadNextPending();
            }
        });
    }

    /**
     * Returns the ad only while its soft reference still holds and isValid() is true. Otherwise
     * the entry is removed, so a stale lookup also cleans the map.
     */
    private T getValidCache(String key) {
        CachedAd cachedAd = cache.get(key);
        if (cachedAd != null) {
            final BaseAdWrap adWrap = (BaseAdWrap) cachedAd.getAd();
            if (adWrap != null) {
                if (adWrap.isValid()) {
                    return (T) adWrap;
                }
            }
            cache.remove(key);
        }

        return null;
    }

    private void addPendingLoader(final AdLoader adLoader) {
        Logger.logDebug("ToSdk", TAG, "addAdLoader", adLoader == null, getSlotName());

        if (adLoader == null) {
            return;
        }
        pendingLoaders.add(new SoftReference<>(adLoader));
    }

    /**
     * Uses the same key scheme as the constructor. Unlike getValidCache, it leaves stale entries
     * in place.
     */
    public static boolean hasCachedAd(String query, String position) {
        String cacheKey = cacheKeyOf(query, position);

        CachedAd cachedAd = cache.get(cacheKey);
        if (cachedAd != null) {
            final BaseAdWrap adWrap = (BaseAdWrap) cachedAd.getAd();

            return adWrap != null && adWrap.isValid();
        }
        return false;
    }

    private void removeCache(String key) {
        if (cache.containsKey(key)) {
            cache.remove(key);
        }
    }

    private SdkConfigBuilder buildReport(String referrer) {
        SdkConfigBuilder builder = newReport(referrer);
        configureReport(builder);

        return builder;
    }

    /**
     * Runs for every report this loader sends: stage, success and error reports.
     */
    protected abstract void configureReport(SdkConfigBuilder builder);

    /**
     * Hook for success reports only. It runs after the duration has been set.
     */
    protected void configureResult(final SdkConfigBuilder builder, final AdReportInfo callback) {
    }

    /**
     * A null part becomes the text "null", so (null, "x") gives "null#x".
     */
    private static String cacheKeyOf(String id1, String id2) {
        return id1 + "#" + id2;
    }

    public String getAdType() {
        return adRequest == null ? null : adRequest.getExtra();
    }

    public String getSlotName() {
        return adRequest == null ? null : adRequest.getDisplayText();
    }

    private void sendReport(final SdkConfigBuilder builder) {
        AdEventReporter.reportAdEvent(builder.build());
    }

    /**
     * Keys on the ads platform and the user ads id. It returns the whole entry so the caller also
     * gets the saved AdReportInfo, and only after getValidCache confirms the ad is usable.
     */
    private CachedAd<T> findCachedAd(final AdIds adIds) {
        if (adIds == null) {
            return null;
        }

        final String platform = adIds.getAdsPlatform();
        final String adUnitId = adIds.getUserAdsId();
        final String key = cacheKeyOf(platform, adUnitId);

        CachedAd cachedAd = cache.get(key);
        Logger.logDebug("ToSdk", TAG, "getValidCache", "缓存里是否有值", cachedAd != null, adUnitId);
        if (cachedAd != null) {
            T ad = getValidCache(key);

            Logger.logDebug("ToSdk", TAG, "getValidCache", "缓存是否存在有效广告", ad != null, adUnitId);
            if (ad != null) {
                return cachedAd;
            }
        }

        return null;
    }

    /**
     * The slot name goes into the label for supported types and into the ad unit id otherwise.
     */
    private SdkConfigBuilder newReport(String referrer) {
        SdkConfigBuilder builder = new SdkConfigBuilder()
                .setScene(referrer)
                .setPkgName(getAdPosition())
                .setSlotId(getAdSpaceId())
                .setRegion(getSlotId())
                .setAppId(getSceneId())
                .setSourceTag(getAppId())
                .setToken(getAdType());
        if (adRequest != null) {
            if (adRequest.isSupportedType()) {
                builder.setLabel(getSlotName());
            } else {
                builder.setAdUnitId(getSlotName());
            }
        }

        return builder;
    }

    /**
     * Passes the loaded wrapper to the hub according to its runtime type. A wrapper matching none
     * of the three types is not passed on.
     */
    private void reportLoaded(final T ad, final AdReportInfo callback) {
        if (ad instanceof NativeAdWrapBase) {
            AdLoaderHub.getInstance()
                .loadBanner(ad.getPackageName(), callback, (NativeAdWrapBase) ad);
        } else if (ad instanceof RewardAdWrap) {
            AdLoaderHub.getInstance()
                .loadNative(ad.getPackageName(), callback, (RewardAdWrap) ad);
        } else if (ad instanceof AdWrap) {
            AdLoaderHub.getInstance()
                .loadRewardVideo(ad.getPackageName(), callback, (AdWrap) ad);
        }
    }

    /**
     * Type 3, which the Ks loaders use for SDK onError, puts the code into the secret. Any other
     * type puts the code into the api key and the platform code into the secret.
     */
    public void reportError(AdErrorInfo errorInfo) {
        SdkConfigBuilder builder = buildReport("9000000040");
        if (errorInfo != null) {
            if (errorInfo.getType() == 3) {
                builder.setSecret(errorInfo.getCode());
            } else {
                builder.setApiKey(errorInfo.getCode());
                builder.setSecret(errorInfo.getPlatformCode());
            }
        }

        sendReport(builder);
    }

    /**
     * Duration is the time since onAdRequest: a start at 1000 and a load at 1450 give 450. The
     * start is then reset to 0, so a later report without a new request sends 0.
     */
    private void reportSuccess(final AdReportInfo callback) {
        SdkConfigBuilder builder = buildReport("9000000039");

        long timeout = 0;
        if (loadStartTime != 0) {
            timeout = System.currentTimeMillis() - loadStartTime;
            loadStartTime = 0;
        }

        builder.setTimeout(timeout);
        configureResult(builder, callback);

        sendReport(builder);
    }

    protected void reportStage(String referrer) {
        SdkConfigBuilder builder = buildReport(referrer);
        sendReport(builder);
    }

    /**
     * Continues loading elsewhere, either after switching to a cached backup response or when a
     * failed load still has another response.
     */
    protected abstract void delegateLoad(Context context, AdSlot2 adRequest,
        AdLoadListener listener);

    protected void onCacheHit(T ad) {
    }

    /**
     * Must start the platform load, call onAdRequest, and then report the outcome through
     * onAdError or onAdLoaded on the given listener.
     */
    protected abstract void loadAd(@NonNull final AdLoadListener adLoadListener);
}
