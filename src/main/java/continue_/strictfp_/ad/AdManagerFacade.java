/*
 * A process-wide entry point forwards each ad request to a single AdManagerImpl. init must run
 * first: every method checks the initialized flag and, until init sets it, returns at once, giving
 * false or null where a value is expected. Method names do not always match the delegate call they
 * make, so read each body to see which ad format it handles. Listener, handler and callback
 * objects are passed through unchanged to the delegate.
 */
package continue_.strictfp_.ad;

import android.app.Activity;
import android.content.Context;

import ad.manager.AdManagerImpl;
import continue_.strictfp_.for_.banner.BannerAdHost;
import app.melsarel.view.ViewActionHandler;
import continue_.strictfp_.for_.interstitial.InterstitialListenerAdapter;
import continue_.strictfp_.for_.nativead.NativeAdListener;
import continue_.strictfp_.for_.reward.RewardListenerAdapter;
import continue_.strictfp_.for_.splash.SplashFinishCallback;

import java.util.List;

public class AdManagerFacade {

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization by
     * the JVM makes sure only one facade is ever built.
     */
    static final class SingletonHolder {
        static final AdManagerFacade INSTANCE = new AdManagerFacade();
    }
    private AdManagerFacade() {}
    public static AdManagerFacade getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static final String TAG = "ToAdManager";

    // 未初始化时所有接口直接返回
    private boolean initialized;

    /**
     * The facade creates this delegate when it is constructed, before init, but no call reaches it
     * until init has set the flag.
     */
    private AdManagerImpl delegate = new AdManagerImpl();

    /**
     * 初始化广告sdk
     */
    public void init() {
        // The delegate is initialized before the flag is set. If delegate.init throws, initialized
        // stays false and every later call keeps returning early.
        delegate.init();
        initialized = true;
    }

    /**
     * 预加载插屏广告
     */
    public void preloadAd(Context context, AdRequestConfig config) {
        if (!initialized) {
            return;
        }
        delegate.preloadInterstitialAd(context, config);
    }

    /**
     * 预加载激励视频广告
     */
    public void loadAd(Context context, AdRequestConfig config) {
        if (!initialized) {
            return;
        }
        delegate.preloadRewardVideoAd(context, config);
    }

    /**
     * 使用回调形式加载插屏广告
     */
    public void showAdWithListener(Context context, AdRequestConfig config, InterstitialListenerAdapter listener) {
        // Before init the listener is never handed on, so it receives neither a success nor a
        // failure callback. A caller waiting on it must not rely on being called back.
        if (!initialized) {
            return;
        }
        delegate.loadInterstitialAd(context, config, listener);
    }

    /**
     * 使用回调形式加载激励视频
     */
    public void loadAdWithListener(Context context, AdRequestConfig config, RewardListenerAdapter listener) {
        if (!initialized) {
            return;
        }
        delegate.loadRewardVideoAd(context, config, listener);
    }

    /**
     * 使用回调形式加载原生广告
     */
    public void showAdWithCallback(Context context, AdRequestConfig config, NativeAdListener listener) {
        if (!initialized) {
            return;
        }
        delegate.loadNativeAd(context, config, listener);

    }

    /**
     * 加载Draw视频广告
     */
    public void loadNativeAd(Context context, AdRequestConfig config, ViewActionHandler handler) {
        if (!initialized) {
            return;
        }
        delegate.loadDrawVideoAd(context, config, handler);
    }

    /**
     * 加载信息流广告
     */
    public void showRewardAd(Context context, AdRequestConfig config, BannerAdHost host) {
        if (!initialized) {
            return;
        }
        delegate.loadFeedAd(context, config, host);
    }

    /**
     * 在Activity中展示广告，结束时回调
     */
    public void showSplashAd(Activity activity, SplashFinishCallback splashCallback) {
        if (!initialized) {
            return;
        }
        // This forwards to the delegate's showExitAd. Before init the splash callback is never
        // invoked, so a caller that resumes only in that callback would stay stuck.
        delegate.showExitAd(activity, splashCallback);
    }

    /**
     * 检查广告是否已缓存，未初始化时返回false
     */
    public boolean isAdReady(String unitId) {
        // Before init this returns false, which callers cannot tell apart from "no cached ad".
        if (!initialized) {
            return false;
        }
        return delegate.isAdCached(unitId);
    }

    /**
     * 查询广告单元已缓存广告的数据，未初始化时返回null
     */
    public String getAdValue(String unitId) {
        if (!initialized) {
            return null;
        }
        return delegate.getCachedAdData(unitId);
    }

    /**
     * 获取广告单元的缓存值，未初始化时返回null
     */
    public String getAdConfigValue(String unitId) {
        if (!initialized) {
            return null;
        }
        return delegate.getAdCacheValue(unitId);
    }
    /**
     * 查询广告单元已缓存的广告源列表，未初始化时返回null
     */
    public List<AdSourceInfo> getAdSources(String unitId) {
        if (!initialized) {
            return null;
        }
        // Before init this returns null rather than an empty list, so callers must null-check
        // before iterating.
        return delegate.getCachedAds(unitId);
    }

    /**
     * 查询已缓存广告的配置，未初始化时返回null
     */
    public String getAdPlatformName(String unitId) {
        if (!initialized) {
            return null;
        }
        return delegate.getCachedAdConfig(unitId);
    }

    /**
     * 预加载信息流广告
     */
    public void destroyAd(Context context, AdRequestConfig config) {
        if (!initialized) {
            return;
        }
        delegate.preloadFeedAd(context,config);
    }

    /**
     * 预加载原生广告
     */
    public void prepareAd(Context context, AdRequestConfig config) {
        if (!initialized) {
            return;
        }
        delegate.preloadNativeAd(context, config);
    }
}
