/*
 * Routes the app's ad requests for reward video, interstitial, native, feed and draw video ads to
 * the SDK's AdManager singleton, wrapping each loaded ad in a presenter or ad object that is
 * handed to the caller's listener. Each preload method calls the matching internal loader with
 * preload=true, which sets the slot's skip-cache flag, and with a null listener, so nothing is
 * reported back. Reward videos can be diverted: skip-ad mode returns a placeholder, a hook config
 * swaps in an interstitial-type request, and placements with local config use the interstitial
 * path. The only instance state is exitAdEnabled, which init() fills asynchronously and showExitAd
 * reads. Draw video ads are loaded first and then rendered on the main thread.
 */
package ad.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;
import continue_.strictfp_.ad.AdSourceInfo;
import continue_.strictfp_.for_.banner.BannerAd;
import continue_.strictfp_.for_.banner.BannerAdHost;
import app.melsarel.chain.ForwardingListener;
import continue_.strictfp_.for_.interstitial.InterstitialAdPresenter;
import continue_.strictfp_.for_.interstitial.InterstitialListenerAdapter;
import continue_.strictfp_.for_.nativead.NativeAd2;
import continue_.strictfp_.for_.nativead.NativeAdListener;
import continue_.strictfp_.for_.reward.RewardListenerAdapter;
import continue_.strictfp_.for_.reward.RewardVideoPresenter;
import continue_.strictfp_.for_.splash.ExitSplashActivity;
import continue_.strictfp_.for_.splash.SplashFinishCallback;
import app.melsarel.view.ViewActionHandler;
import app.ad.config.AdConfigManager;
import app.ad.config.RewardHookConfig;
import app.common.base.prefs.AdConfigHelper;

import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.char_.banner.BannerAdWrap;
import com.to.adsdk.char_.draw.DrawAdListener;
import com.to.adsdk.char_.draw.DrawAdWrap;
import com.to.adsdk.interstitial.AdWrap;
import com.to.adsdk.interstitial.PassthroughAdWrap;
import com.to.adsdk.char_.nativead.NativeAdWrapBase;
import com.to.adsdk.ad.reward.CustomRewardVideoAdWrap;
import com.to.adsdk.ad.reward.RewardAdWrap;
import com.to.adsdk.callback.DrawAdCallback;
import com.to.adsdk.loader.AdRequestFactory;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.adsdk.final_.base.AdLoader;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.SpHelper;
import com.to.base.common.ThreadUtil;
import com.to.base.network2.AdIds;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManagerImpl {
    public static final String TAG = "ToAdManagerImpl";
    /**
     * Stays false until the exit-ad config response arrives with status 1, so showExitAd called
     * before init(), or before the reply, behaves as if the switch were off.
     */
    private boolean exitAdEnabled = false;

    /**
     * A null config is dropped here. Otherwise the load runs with no listener, so the result is
     * never reported to a caller.
     */
    public void preloadRewardVideoAd(Context context, AdRequestConfig adRequestConfig) {
        Logger.log("ToSdk", TAG, "preloadRewardVideoAd");
        if (adRequestConfig == null) {
            return;
        }
        loadRewardVideoAdInternal(context, adRequestConfig, true, null);
    }

    /**
     * Thin lookup of the primary value stored in AdConfigHelper for this key.
     */
    public String getCachedAdConfig(String key) {
        return AdConfigHelper.getInstance().getPrimaryValue(key);
    }

    /**
     * Walks the ad id list configured for the key and returns true at the first non-null entry
     * whose platform and user ad id have a cached ad in AdLoader. A missing list, an empty list or
     * no hit gives false.
     */
    public boolean isAdCached(String key) {
        LinkedList<AdIds> adIdList = AdConfigHelper.getInstance().getAdConfigList(key);
        if (adIdList != null) {
            for (AdIds adId : adIdList) {
                if (adId != null && AdLoader.hasCachedAd(adId.getAdsPlatform(), adId.getUserAdsId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The reply is parsed as JSON and only a status of exactly 1 enables the exit ad. For example,
     * {"status":1} gives true, while {"status":0} or a missing field gives false, because optInt
     * returns 0. Malformed JSON is logged and leaves the field unchanged, and a failed request is
     * ignored in the same way.
     */
    private void fetchExitAdSwitch() {
        ApiClient.loadExitAdConfig(new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    AdManagerImpl.this.exitAdEnabled = json.optInt("status") == 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int code, String response) {
            }
        });
    }

    public void preloadNativeAd(Context context, AdRequestConfig adRequestConfig) {
        loadNativeAdInternal(context, adRequestConfig, true, null);
    }

    /**
     * Checks run in a fixed order: skip-ad mode first, then the reward hook, then local ad config,
     * and only then a direct SDK load. Skip-ad mode therefore wins over a configured hook. The
     * slot is built before the checks because the skip-ad placeholder wraps it.
     */
    private void loadRewardVideoAdInternal(Context context, AdRequestConfig adRequestConfig, boolean preload, RewardListenerAdapter rewardListenerAdapter) {
        if (adRequestConfig == null) {
            return;
        }
        String placementId = adRequestConfig.getPlacementId();
        String adSlotId = adRequestConfig.getAdSlotId();
        AdSlot2 adSlot = new AdSlot2.Builder("14").setUserAgent(placementId).setSkipCacheFlag(preload).setSlotId(adSlotId).setExtra(adRequestConfig.getExtraParams()).setDesc(adRequestConfig.getSceneName()).build();
        // Ads are switched off: hand back a placeholder result without a real request
        if (AdConfigManager.isSkipAdEnabled()) {
            Logger.log("ToSdk", TAG, "loadRewardVideoAdInternal", "skipAd");
            if (rewardListenerAdapter != null) {
                // The placeholder pairs a CustomRewardVideoAdWrap around the unsent slot with a
                // report made from the placement and slot ids, always flagged as not from cache.
                // With a null listener, as in a preload, the call simply returns.
                rewardListenerAdapter.onResult(new RewardVideoPresenter(new CustomRewardVideoAdWrap(adSlot), rewardListenerAdapter), AdRequestFactory.newRequest(adSlot.getUserAgent(), adSlotId), false);
                return;
            }
            return;
        }
        // A configured hook replaces the reward video with an ad of another scene
        RewardHookConfig rewardVideoHook = AdConfigManager.getRewardVideoHook();
        if (rewardVideoHook != null) {
            // The hook is asked for a replacement scene for this placement. A null or empty answer
            // means no hook applies, and the code falls through to the normal paths.
            String hookScene = rewardVideoHook.matchHookScene(placementId);
            if (!TextUtils.isEmpty(hookScene)) {
                // The hook slot carries the hook scene as its placement and keeps the original
                // placement id as the request id. It uses the interstitial type code and drops the
                // extras and scene description of the request config.
                AdSlot2 hookSlot = new AdSlot2.Builder("13").setUserAgent(hookScene).setSkipCacheFlag(preload).setSlotId(adSlotId).build();
                hookSlot.setRequestId(placementId);
                // The reward adapter receives the substituted ad's callbacks through a
                // ForwardingListener, which also counts each show.
                loadRewardVideoAdAndCount(context, hookSlot, rewardListenerAdapter);
                return;
            }
        }
        // Placements with entries in AdConfigHelper are not loaded as reward videos. They go
        // through the interstitial loader, which rebuilds the slot from the request config.
        if (AdConfigHelper.getInstance().hasAdConfig(placementId)) {
            loadCachedRewardVideoAd(context, adRequestConfig, preload, rewardListenerAdapter);
        } else {
            // Direct reward load: the SDK's request, error and loaded callbacks map to onStart,
            // onError and onResult, and each is skipped when the listener is null. A loaded ad is
            // wrapped in a RewardVideoPresenter that reports back to the same adapter.
            AdManager.getInstance().loadAd(context, adSlot, new AdLoadListener<RewardAdWrap>() {
                @Override
                public void onAdRequest(AdReportInfo adReportInfo) {
                    if (rewardListenerAdapter != null) {
                        rewardListenerAdapter.onStart(adReportInfo);
                    }
                }

                @Override
                public void onAdError(AdErrorInfo adErrorInfo, AdReportInfo adReportInfo) {
                    Logger.log("ToSdk", AdManagerImpl.TAG, "onError", adErrorInfo);
                    if (rewardListenerAdapter != null) {
                        rewardListenerAdapter.onError(adErrorInfo, adReportInfo);
                    }
                }

                @Override
                public void onAdLoaded(RewardAdWrap rewardAdWrap, AdReportInfo adReportInfo, boolean fromCache) {
                    Logger.log("ToSdk", AdManagerImpl.TAG, "onRewardVideoAdLoad", fromCache);
                    if (rewardListenerAdapter != null) {
                        rewardListenerAdapter.onResult(new RewardVideoPresenter(rewardAdWrap, rewardListenerAdapter), adReportInfo, fromCache);
                    }
                }
            });
        }
    }

    public String getCachedAdData(String key) {
        return AdConfigHelper.getInstance().getSecondaryValue(key);
    }

    /**
     * Fetches the exit-ad switch in the background. This must run before showExitAd can ever show
     * the exit splash.
     */
    public void init() {
        fetchExitAdSwitch();
    }

    public void loadRewardVideoAd(Context context, AdRequestConfig adRequestConfig, RewardListenerAdapter rewardListenerAdapter) {
        Logger.log("ToSdk", TAG, "loadRewardVideoAd");
        loadRewardVideoAdInternal(context, adRequestConfig, false, rewardListenerAdapter);
    }

    /**
     * Wraps the reward adapter in a ForwardingListener so that it can be passed where an
     * InterstitialListenerAdapter is expected. The reward caller then receives the interstitial
     * path's callbacks, including its skip-ad placeholder.
     */
    private void loadCachedRewardVideoAd(Context context, AdRequestConfig adRequestConfig, boolean preload, RewardListenerAdapter rewardListenerAdapter) {
        loadInterstitialAdInternal(context, adRequestConfig, preload, new ForwardingListener(rewardListenerAdapter));
    }

    /**
     * Sends the hook slot straight to the interstitial request, bypassing the skip-ad check in
     * loadInterstitialAdInternal, and keeps a running count of hooked shows in shared preferences.
     */
    private void loadRewardVideoAdAndCount(Context context, AdSlot2 adSlot, RewardListenerAdapter rewardListenerAdapter) {
        requestInterstitialAd(context, adSlot, new ForwardingListener(rewardListenerAdapter) {
            @Override
            public void onShow(AdReportInfo adReportInfo) {
                // The adapter is told about the show before the counter changes.
                super.onShow(adReportInfo);
                SpHelper spHelper = SpHelper.getInstance("sp_name_common");
                // A missing count starts at 0, so the first show stores 1, and a stored 2 becomes
                // 3. The write is asynchronous.
                spHelper.putIntAsync("sp_key_reward_video_hook_count", spHelper.getIntOrDefault("sp_key_reward_video_hook_count", 0) + 1);
            }
        });
    }

    /**
     * Public entry for a shown interstitial. preload=false means the skip-cache flag stays off.
     */
    public void loadInterstitialAd(Context context, AdRequestConfig adRequestConfig, InterstitialListenerAdapter interstitialListenerAdapter) {
        Logger.log("ToSdk", TAG, "loadInterstitialAd");
        loadInterstitialAdInternal(context, adRequestConfig, false, interstitialListenerAdapter);
    }

    /**
     * A null config is dropped. In skip-ad mode the listener gets an InterstitialAdPresenter over
     * a PassthroughAdWrap, and no SDK request is made.
     */
    private void loadInterstitialAdInternal(Context context, AdRequestConfig adRequestConfig, boolean preload, InterstitialListenerAdapter interstitialListenerAdapter) {
        if (adRequestConfig == null) {
            return;
        }
        String adSlotId = adRequestConfig.getAdSlotId();
        AdSlot2 adSlot = new AdSlot2.Builder("13").setUserAgent(adRequestConfig.getPlacementId()).setSkipCacheFlag(preload).setSlotId(adSlotId).setExtra(adRequestConfig.getExtraParams()).setDesc(adRequestConfig.getSceneName()).build();
        // Ads are switched off: hand back a placeholder result without a real request
        if (AdConfigManager.isSkipAdEnabled()) {
            Logger.log("ToSdk", TAG, "loadInterstitialAd", "skipAd");
            if (interstitialListenerAdapter != null) {
                interstitialListenerAdapter.onResult(new InterstitialAdPresenter(new PassthroughAdWrap(adSlot), interstitialListenerAdapter), AdRequestFactory.newRequest(adSlot.getUserAgent(), adSlotId), false);
                return;
            }
            return;
        }
        requestInterstitialAd(context, adSlot, interstitialListenerAdapter);
    }

    /**
     * Uses AdManager.showAd. The SDK's request callback is forwarded as onPause, and the loaded ad
     * is wrapped in an InterstitialAdPresenter bound to the same listener. Every callback
     * tolerates a null listener, which preloads rely on.
     */
    private void requestInterstitialAd(Context context, AdSlot2 adSlot, InterstitialListenerAdapter interstitialListenerAdapter) {
        AdManager.getInstance().showAd(context, adSlot, new AdLoadListener<AdWrap>() {
            @Override
            public void onAdRequest(AdReportInfo adReportInfo) {
                if (interstitialListenerAdapter != null) {
                    interstitialListenerAdapter.onPause(adReportInfo);
                }
            }

            @Override
            public void onAdError(AdErrorInfo adErrorInfo, AdReportInfo adReportInfo) {
                Logger.log("ToSdk", AdManagerImpl.TAG, "onError", adErrorInfo);
                if (interstitialListenerAdapter != null) {
                    interstitialListenerAdapter.onError(adErrorInfo, adReportInfo);
                }
            }

            @Override
            public void onAdLoaded(AdWrap adWrap, AdReportInfo adReportInfo, boolean fromCache) {
                Logger.log("ToSdk", AdManagerImpl.TAG, "onInterstitialAdLoaded", fromCache);
                if (interstitialListenerAdapter != null) {
                    interstitialListenerAdapter.onResult(new InterstitialAdPresenter(adWrap, interstitialListenerAdapter), adReportInfo, fromCache);
                }
            }
        });
    }

    /**
     * Thin lookup of the tertiary value stored in AdConfigHelper for this key.
     */
    public String getAdCacheValue(String key) {
        return AdConfigHelper.getInstance().getTertiaryValue(key);
    }

    public void loadNativeAd(Context context, AdRequestConfig adRequestConfig, NativeAdListener nativeAdListener) {
        loadNativeAdInternal(context, adRequestConfig, false, nativeAdListener);
    }

    /**
     * Native loads have no skip-ad check, and they ignore the request callback.
     */
    public void loadNativeAdInternal(Context context, AdRequestConfig adRequestConfig, boolean preload, NativeAdListener nativeAdListener) {
        if (adRequestConfig == null) {
            return;
        }
        final String placementId = adRequestConfig.getPlacementId();
        // Config fields go into the builder as given: ad count to setIndex, platform config to
        // setAdConfig, background color to setTimeout, width to setPriority and height to
        // setAdType.
        AdSlot2 adSlot = new AdSlot2.Builder("11").setUserAgent(placementId).setSlotId(adRequestConfig.getAdSlotId()).setSkipCacheFlag(preload).setIndex(adRequestConfig.getAdCount()).setAdConfig(adRequestConfig.getPlatformConfig()).setTimeout(adRequestConfig.getBackgroundColor()).setPriority(adRequestConfig.getWidth()).setAdType(adRequestConfig.getHeight()).setExtra(adRequestConfig.getExtraParams()).setDesc(adRequestConfig.getSceneName()).build();
        AdManager.getInstance().fetchAd(context, adSlot, new AdLoadListener<NativeAdWrapBase>() {
            @Override
            public void onAdRequest(AdReportInfo adReportInfo) {
            }

            @Override
            public void onAdError(AdErrorInfo adErrorInfo, AdReportInfo adReportInfo) {
                Logger.log("ToSdk", AdManagerImpl.TAG, "loadNativeAd", "onError", adErrorInfo.toString(), placementId);
                if (nativeAdListener != null) {
                    nativeAdListener.onAdError(adErrorInfo);
                }
            }

            @Override
            public void onAdLoaded(NativeAdWrapBase nativeAdWrapBase, AdReportInfo adReportInfo, boolean fromCache) {
                Logger.log("ToSdk", AdManagerImpl.TAG, "loadNativeAd", placementId);
                if (nativeAdListener != null) {
                    // The loaded wrap is handed over as a NativeAd2 that reports back to the same
                    // listener, together with the report and the cache flag.
                    nativeAdListener.onAdRendered(new NativeAd2(nativeAdWrapBase, nativeAdListener), adReportInfo, fromCache);
                }
            }
        });
    }

    /**
     * Mirrors preloadRewardVideoAd but warms the interstitial path, with the skip-cache flag set
     * and no listener.
     */
    public void preloadInterstitialAd(Context context, AdRequestConfig adRequestConfig) {
        Logger.log("ToSdk", TAG, "preloadRewardVideoAd");
        if (adRequestConfig == null) {
            return;
        }
        loadInterstitialAdInternal(context, adRequestConfig, true, null);
    }

    /**
     * Builds one AdSourceInfo per non-null configured id, in list order. An unknown key yields an
     * empty list, never null.
     */
    public List<AdSourceInfo> getCachedAds(String key) {
        List<AdSourceInfo> sources = new ArrayList<>();
        LinkedList<AdIds> adIdList = AdConfigHelper.getInstance().getAdConfigList(key);
        if (adIdList != null) {
            for (AdIds adId : adIdList) {
                if (adId != null) {
                    sources.add(new AdSourceInfo(adId));
                }
            }
        }
        return sources;
    }

    /**
     * On the main thread the view is bound synchronously. Otherwise binding is posted to the main
     * looper, so it happens later and the call returns at once.
     */
    private void renderDrawVideoAd(final Context context, final DrawAdWrap drawAdWrap, final ViewActionHandler viewActionHandler) {
        final boolean isMainThread = ThreadUtil.isMainThread();
        Logger.log("ToSdk", TAG, "renderDrawVideoAdViewOnUIThread", isMainThread);
        // The ad view has to be rendered on the main thread
        if (isMainThread) {
            bindDrawVideoAdView(context, drawAdWrap, viewActionHandler);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AdManagerImpl.this.bindDrawVideoAdView(context, drawAdWrap, viewActionHandler);
                }
            });
        }
    }

    public void preloadFeedAd(Context context, AdRequestConfig adRequestConfig) {
        loadFeedAdInternal(context, adRequestConfig, true, null);
    }

    public void loadFeedAd(Context context, AdRequestConfig adRequestConfig, BannerAdHost bannerAdHost) {
        loadFeedAdInternal(context, adRequestConfig, false, bannerAdHost);
    }

    /**
     * Feed ads are requested through AdManager.requestAd with width as priority and height as ad
     * type. There is no skip-ad check.
     */
    public void loadFeedAdInternal(Context context, AdRequestConfig adRequestConfig, boolean preload, BannerAdHost bannerAdHost) {
        if (adRequestConfig == null) {
            return;
        }
        final String placementId = adRequestConfig.getPlacementId();
        final AdSlot2 adSlot = new AdSlot2.Builder("12").setUserAgent(placementId).setSlotId(adRequestConfig.getAdSlotId()).setSkipCacheFlag(preload).setPriority(adRequestConfig.getWidth()).setAdType(adRequestConfig.getHeight()).setExtra(adRequestConfig.getExtraParams()).setDesc(adRequestConfig.getSceneName()).build();
        AdManager.getInstance().requestAd(context, adSlot, new AdLoadListener<BannerAdWrap>() {
            @Override
            public void onAdRequest(AdReportInfo adReportInfo) {
            }

            @Override
            public void onAdError(AdErrorInfo adErrorInfo, AdReportInfo adReportInfo) {
                BannerAdHost host = bannerAdHost;
                if (host != null) {
                    host.onBannerError(adErrorInfo, adReportInfo);
                }
            }

            @Override
            public void onAdLoaded(BannerAdWrap bannerAdWrap, AdReportInfo adReportInfo, boolean fromCache) {
                BannerAdHost host = bannerAdHost;
                if (host != null) {
                    // The BannerAd keeps the original slot alongside the loaded wrap and the host,
                    // so it can call back to the host.
                    bannerAdHost.onBannerReady(new BannerAd(adSlot, bannerAdWrap, host), adReportInfo, fromCache);
                }
            }
        });
    }

    /**
     * The exit splash starts only when the remote switch is on and the activity passes
     * MachineUtils.isActivityValid. In every other case the message is logged and onFinished runs
     * at once, so the caller continues as if the splash had ended. A null callback is allowed.
     */
    public void showExitAd(Activity activity, SplashFinishCallback splashFinishCallback) {
        if (this.exitAdEnabled && MachineUtils.isActivityValid(activity)) {
            ExitSplashActivity.start(activity, splashFinishCallback);
            return;
        }
        Logger.log("ToSdk", TAG, "退出应该闪屏广告开关为关!");
        if (splashFinishCallback != null) {
            splashFinishCallback.onFinished();
        }
    }

    /**
     * Draw video ads have no preload or skip-ad variant. A load error is reported through
     * onActivityBound, the same callback that render failures use in bindDrawVideoAdView.
     */
    public void loadDrawVideoAd(final Context context, AdRequestConfig adRequestConfig, final ViewActionHandler viewActionHandler) {
        if (adRequestConfig == null) {
            return;
        }
        final String placementId = adRequestConfig.getPlacementId();
        AdManager.getInstance().loadNative(context, new AdSlot2.Builder("15").setUserAgent(placementId).setSlotId(adRequestConfig.getAdSlotId()).setExtra(adRequestConfig.getExtraParams()).setDesc(adRequestConfig.getSceneName()).build(), new DrawAdCallback() {
            @Override
            public void onAdError(AdErrorInfo adErrorInfo, AdReportInfo adReportInfo) {
                Logger.log("ToSdk", AdManagerImpl.TAG, "loadDrawVideoAd", "toAdError", placementId);
                ViewActionHandler drawAdListener = viewActionHandler;
                if (drawAdListener != null) {
                    drawAdListener.onActivityBound(adErrorInfo);
                }
            }

            @Override
            public void onAdLoaded(DrawAdWrap drawAdWrap) {
                Logger.log("ToSdk", AdManagerImpl.TAG, "loadDrawVideoAd", "onDrawVideoAdLoad", placementId);
                AdManagerImpl.this.renderDrawVideoAd(context, drawAdWrap, viewActionHandler);
            }
        });
    }

    /**
     * Render success maps to onViewShown, a click maps to onViewHidden, and a render failure maps
     * to onActivityBound, each guarded against a null handler.
     */
    private void bindDrawVideoAdView(Context context, DrawAdWrap drawAdWrap, final ViewActionHandler viewActionHandler) {
        drawAdWrap.renderView(context, new DrawAdListener() {
            @Override
            public void onRenderSuccess(View view) {
                ViewActionHandler handler = viewActionHandler;
                if (handler != null) {
                    handler.onViewShown(view);
                }
            }

            @Override
            public void onAdClicked(View view) {
                ViewActionHandler handler = viewActionHandler;
                if (handler != null) {
                    handler.onViewHidden(view);
                }
            }

            @Override
            public void onRenderFail(AdErrorInfo adErrorInfo) {
                ViewActionHandler handler = viewActionHandler;
                if (handler != null) {
                    handler.onActivityBound(adErrorInfo);
                }
            }
        });
    }
}
