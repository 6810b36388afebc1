/*
 * Extracts AdDetails for ads shown through the ATSDK mediation layer by reflecting from the
 * mediation wrapper down to the network adapter, and from there to that network's own ad object.
 * loadInterstitial, loadBanner, loadNative and loadRewardVideo each fetch an atConfig ReflectGroup
 * for the ATSDK version and walk its reflectList with reflectAdObject. Each then tests the result
 * against the TT, GDT and KS adapter classes. The matching network's field name comes from
 * reflectExList through findExItem. The extracted ad is rewrapped and handed to TtCaptor,
 * GdtCaptor or KsCaptorImpl, which build the final details. loadAd and loadSplash always return
 * null.
 */
package ad.captor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.anythink.network.baidu.BaiduATSplashAdapter;
import com.anythink.network.gdt.GDTATInterstitialAdapter;
import com.anythink.network.gdt.GDTATNativeAd;
import com.anythink.network.gdt.GDTATRewardedVideoAdapter;
import com.anythink.network.gdt.GDTATSplashAdapter;
import com.anythink.network.ks.KSATInterstitialAdapter;
import com.anythink.network.ks.KSATRewardedVideoAdapter;
import com.anythink.network.ks.KSATSplashAdapter;
import com.anythink.network.toutiao.TTATInterstitialAdapter;
import com.anythink.network.toutiao.TTATNativeAd;
import com.anythink.network.toutiao.TTATRewardedVideoAdapter;
import com.anythink.network.toutiao.TTATSplashAdapter;
import com.anythink.splashad.api.ATSplashAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.to.adsdk.ad.reward.KsRewardAdWrap;
import com.to.adsdk.ad.reward.QqRewardAdWrap;
import com.to.adsdk.ad.reward.TopOnRewardVideoAdWrap;
import com.to.adsdk.ad.reward.TtRewardAdWrap;
import com.to.adsdk.ad.splash.AnythinkSplashAdWrap;
import com.to.adsdk.ad.splash.KuaishouSplashAdWrap;
import com.to.adsdk.ad.splash.TencentSplashAdWrap;
import com.to.adsdk.ad.splash.ToutiaoSplashAdWrap;
import com.to.adsdk.char_.nativead.AnyThinkNativeAdWrap;
import com.to.adsdk.char_.nativead.GDTNativeUnifiedAdWrap;
import com.to.adsdk.char_.nativead.TouTiaoFeedAdWrap;
import com.to.adsdk.interstitial.AtInterstitialWrap;
import com.to.adsdk.interstitial.GdtInterstitialWrap;
import com.to.adsdk.interstitial.KsFullScreenVideoWrap;
import com.to.adsdk.interstitial.TtFullScreenVideoWrap;
import com.to.base.common.Logger;
import com.to.base.network2.AdDetails;
import app.ad.config.AdConfig;
import app.ad.config.AdConfigManager;
import app.common.base.ActivityStack;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.adloader.AdLoader;
import continue_.strictfp_.for_.splash.BaseSplashActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * to检测抓取广告信息
 */
public class TopOnCaptorImpl implements AdLoader<AnythinkSplashAdWrap, AnyThinkNativeAdWrap
        , TopOnRewardVideoAdWrap, AtInterstitialWrap> {
    /**
     * Tag used for the version log lines and for reflection errors.
     */
    private static final String LOG_TAG = "ATCaptorImpl";
    /**
     * These keys select the per-network entry in reflectExList through findExItem, so they must
     * match the keys written in the config.
     */
    private static final String KS_NETWORK = "ks";
    private static final String GDT_NETWORK = "gdt";
    private static final String TOUTIAO_NETWORK = "jrtt";

    @Override
    public AdDetails loadAd(String slotId, AdReportInfo adReportInfo) {
        // Nothing is captured for this entry point.
        return null;
    }

    @Override
    public AdDetails loadSplash(String slotId, AdReportInfo adReportInfo) {
        // Splash capture happens in loadInterstitial, which receives the splash wrapper; this
        // method returns null.
        return null;
    }

    @Override
    public AdDetails loadInterstitial(String slotId, AdReportInfo adReportInfo
            , AnythinkSplashAdWrap adWrap) {
        // Handles the splash wrapper: the path comes from findSplashClass, and each extracted
        // network ad goes to that network captor's splash handler.
        AdConfig config = AdConfigManager.getAdvertiserInfoConfig();
        if (config != null && config.atConfig != null) {
            String toSdkVer = ATSDK.getSDKVersionName();
            Logger.log("ToSdk", LOG_TAG, "Topon Sdk Version = " + toSdkVer);

            AdConfig.ReflectGroup group = config.atConfig.findSplashClass(toSdkVer);
            if (group == null) {
                return null;
            }
            List<AdConfig.ReflectItem> reflectList = group.reflectList;
            if (reflectList == null || reflectList.isEmpty()) {
                return null;
            }
            // reflectExList is read only later through findExItem, but an empty list stops here,
            // before any reflection runs.
            List<AdConfig.ReflectItem> reflectExList = group.reflectExList;
            if (reflectExList == null || reflectExList.isEmpty()) {
                return null;
            }

            // The Activity is checked after the config lookup and before the ad is touched, and it
            // is also the Context argument for every method step in the path.
            Activity topActivity = ActivityStack.getInstance().getTopStartedActivity();
            // 仅在开屏页面位于栈顶时抓取
            if (!(topActivity instanceof BaseSplashActivity)) {
                return null;
            }

            ATSplashAd splashAd = adWrap.getAd();
            if (splashAd == null) {
                return null;
            }
            // The result is the object at the end of the path, or the point where the walk stopped
            // on an error; only the instanceof checks below decide whether it is an adapter.
            Object o = reflectAdObject(splashAd, reflectList, topActivity);

            //noinspection TryWithIdenticalCatches
            try {
                if (o instanceof TTATSplashAdapter) {
                    // The field must be declared directly on TTATSplashAdapter; if findExItem gave
                    // no item, dereferencing it throws and the last catch turns that into a null
                    // return.
                    Field field = TTATSplashAdapter.class.getDeclaredField(group.findExItem(TOUTIAO_NETWORK).fieldName);
                    field.setAccessible(true);
                    TTSplashAd ttSplashAd = (TTSplashAd) field.get(o);
                    // The network ad is rewrapped with null in the other constructor slot, so the
                    // captor sees only the extracted ad.
                    TtCaptor ttCaptor = new TtCaptor();
                    AdDetails adDetails = ttCaptor.fetchSplashAd(slotId, adReportInfo
                            , new ToutiaoSplashAdWrap(null, ttSplashAd));
                    return adDetails;
                } else if (o instanceof GDTATSplashAdapter) {
                    Field field = GDTATSplashAdapter.class.getDeclaredField(group.findExItem(GDT_NETWORK).fieldName);
                    field.setAccessible(true);
                    SplashAD splashAD = (SplashAD) field.get(o);
                    GdtCaptor gdtCaptor = new GdtCaptor();
                    AdDetails adDetails = gdtCaptor.fetchSplashAd(slotId, adReportInfo
                            , new TencentSplashAdWrap(null, splashAD));
                    return adDetails;
                } else if (o instanceof KSATSplashAdapter) {
                    Field field = KSATSplashAdapter.class.getDeclaredField(group.findExItem(KS_NETWORK).fieldName);
                    field.setAccessible(true);
                    KsSplashScreenAd ksSplashScreenAd = (KsSplashScreenAd) field.get(o);
                    KsCaptorImpl ksCaptor = new KsCaptorImpl();
                    // KS splash ads go through KsCaptorImpl.loadInterstitial, which runs its own
                    // reflection path under scene "10".
                    AdDetails adDetails = ksCaptor.loadInterstitial(slotId, adReportInfo
                            , new KuaishouSplashAdWrap(null, ksSplashScreenAd));
                    return adDetails;
                } else if (o instanceof BaiduATSplashAdapter) {
                    // 百度开屏暂不抓取
                }

            } catch (NoSuchFieldException noSuchFieldException) {
            } catch (IllegalAccessException illegalAccessException) {
            } catch (Exception e) {
            }
        }
        return null;
    }


    @Override
    public AdDetails loadBanner(String slotId, AdReportInfo adReportInfo
            , AnyThinkNativeAdWrap adWrap) {
        // Handles native ads: the path comes from findNativeClass, and unlike the splash path no
        // Activity check is made.
        AdConfig config = AdConfigManager.getAdvertiserInfoConfig();
        if (config != null && config.atConfig != null) {
            String toSdkVer = ATSDK.getSDKVersionName();
            Logger.log("ToSdk", LOG_TAG, "Topon Sdk Version = " + toSdkVer);

            AdConfig.ReflectGroup group = config.atConfig.findNativeClass(toSdkVer);
            if (group == null) {
                return null;
            }
            List<AdConfig.ReflectItem> reflectList = group.reflectList;
            if (reflectList == null || reflectList.isEmpty()) {
                return null;
            }
            List<AdConfig.ReflectItem> reflectExList = group.reflectExList;
            if (reflectExList == null || reflectExList.isEmpty()) {
                return null;
            }

            // A null Context is passed, so any method step in this path receives null as its
            // Context, while field steps ignore it.
            Object o = reflectAdObject(adWrap.getNativeAd(), reflectList, null);

            //noinspection TryWithIdenticalCatches
            try {
                // Only TT and GDT native objects are handled; any other result falls through to
                // null.
                if (o instanceof TTATNativeAd) {
                    Field field = TTATNativeAd.class.getDeclaredField(group.findExItem(TOUTIAO_NETWORK).fieldName);
                    field.setAccessible(true);
                    TTFeedAd ttFeedAd = (TTFeedAd) field.get(o);
                    TtCaptor ttCaptor = new TtCaptor();
                    AdDetails adDetails = ttCaptor.fetchNativeFeedAd(slotId, adReportInfo
                            , new TouTiaoFeedAdWrap(null, null, ttFeedAd));
                    return adDetails;
                } else if (o instanceof GDTATNativeAd) {
                    Field field = GDTATNativeAd.class.getDeclaredField(group.findExItem(GDT_NETWORK).fieldName);
                    field.setAccessible(true);
                    NativeUnifiedADData nativeUnifiedADData = (NativeUnifiedADData) field.get(o);
                    GdtCaptor gdtCaptor = new GdtCaptor();
                    AdDetails adDetails = gdtCaptor.fetchNativeAd(slotId, adReportInfo
                            , new GDTNativeUnifiedAdWrap(null, nativeUnifiedADData));
                    return adDetails;
                }

            } catch (NoSuchFieldException noSuchFieldException) {
            } catch (IllegalAccessException illegalAccessException) {
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public AdDetails loadNative(String slotId, AdReportInfo adReportInfo
            , TopOnRewardVideoAdWrap adWrap) {
        // Handles reward video wrappers: the path comes from findRewardVideoClass.
        AdConfig config = AdConfigManager.getAdvertiserInfoConfig();
        if (config != null && config.atConfig != null) {
            String toSdkVer = ATSDK.getSDKVersionName();
            Logger.log("ToSdk", LOG_TAG, "Topon Sdk Version = " + toSdkVer);

            AdConfig.ReflectGroup group = config.atConfig.findRewardVideoClass(toSdkVer);
            if (group == null) {
                return null;
            }
            List<AdConfig.ReflectItem> reflectList = group.reflectList;
            if (reflectList == null || reflectList.isEmpty()) {
                return null;
            }
            List<AdConfig.ReflectItem> reflectExList = group.reflectExList;
            if (reflectExList == null || reflectExList.isEmpty()) {
                return null;
            }

            // The application Context is used for method steps, so no particular Activity needs to
            // be on top.
            Object o = reflectAdObject(adWrap.getAd(), reflectList
                    , ActivityStack.getApplication());
            // Logs the object the path reached, which shows whether the walk ended at an adapter.
            Logger.log("ToSdk", LOG_TAG, "o = " + o);

            //noinspection TryWithIdenticalCatches
            try {
                if (o instanceof TTATRewardedVideoAdapter) {
                    Field field = TTATRewardedVideoAdapter.class.getDeclaredField(group.findExItem(TOUTIAO_NETWORK).fieldName);
                    field.setAccessible(true);
                    TTRewardVideoAd ttRewardAd = (TTRewardVideoAd) field.get(o);
                    TtCaptor ttCaptor = new TtCaptor();
                    AdDetails adDetails = ttCaptor.fetchRewardVideo(slotId, adReportInfo
                            , new TtRewardAdWrap(ttRewardAd, null));
                    return adDetails;
                } else if (o instanceof GDTATRewardedVideoAdapter) {
                    Field field = GDTATRewardedVideoAdapter.class.getDeclaredField(group.findExItem(GDT_NETWORK).fieldName);
                    field.setAccessible(true);
                    RewardVideoAD rewardVideoAD = (RewardVideoAD) field.get(o);
                    GdtCaptor gdtCaptor = new GdtCaptor();
                    AdDetails adDetails = gdtCaptor.fetchRewardAd(slotId, adReportInfo
                            , new QqRewardAdWrap(rewardVideoAD, null));
                    return adDetails;
                } else if (o instanceof KSATRewardedVideoAdapter) {
                    Field field = KSATRewardedVideoAdapter.class.getDeclaredField(group.findExItem(KS_NETWORK).fieldName);
                    field.setAccessible(true);
                    KsRewardVideoAd ksRewardAd = (KsRewardVideoAd) field.get(o);
                    KsCaptorImpl ksCaptor = new KsCaptorImpl();
                    // KS reward ads go to KsCaptorImpl.loadNative, which starts its own path from
                    // the KsRewardVideoAd under scene "14".
                    AdDetails adDetails = ksCaptor.loadNative(slotId, adReportInfo
                            , new KsRewardAdWrap(ksRewardAd, null));
                    return adDetails;
                }

            } catch (NoSuchFieldException noSuchFieldException) {
            } catch (IllegalAccessException illegalAccessException) {
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public AdDetails loadRewardVideo(String slotId, AdReportInfo adReportInfo
            , AtInterstitialWrap adWrap) {
        // Handles the interstitial wrapper through findInterstitialClass; unlike the other three
        // handlers, it does not log the ATSDK version.
        AdConfig config = AdConfigManager.getAdvertiserInfoConfig();
        if (config != null && config.atConfig != null) {
            String toSdkVer = ATSDK.getSDKVersionName();

            AdConfig.ReflectGroup group = config.atConfig.findInterstitialClass(toSdkVer);
            if (group == null) {
                return null;
            }
            List<AdConfig.ReflectItem> reflectList = group.reflectList;
            if (reflectList == null || reflectList.isEmpty()) {
                return null;
            }
            List<AdConfig.ReflectItem> reflectExList = group.reflectExList;
            if (reflectExList == null || reflectExList.isEmpty()) {
                return null;
            }

            // As in loadNative, the application Context serves method steps.
            Object o = reflectAdObject(adWrap.getAd(), reflectList
                    , ActivityStack.getApplication());

            //noinspection TryWithIdenticalCatches
            try {
                if (o instanceof TTATInterstitialAdapter) {
                    Field field = TTATInterstitialAdapter.class.getDeclaredField(group.findExItem(TOUTIAO_NETWORK).fieldName);
                    field.setAccessible(true);
                    TTFullScreenVideoAd ttNative = (TTFullScreenVideoAd) field.get(o);
                    TtCaptor ttCaptor = new TtCaptor();
                    // TT full-screen video objects are routed to fetchFullScreenAd, GDT unified
                    // interstitials to fetchInterstitialAd.
                    AdDetails adDetails = ttCaptor.fetchFullScreenAd(slotId, adReportInfo
                            , new TtFullScreenVideoWrap(null, ttNative));
                    return adDetails;
                } else if (o instanceof GDTATInterstitialAdapter) {
                    Field field = GDTATInterstitialAdapter.class.getDeclaredField(group.findExItem(GDT_NETWORK).fieldName);
                    field.setAccessible(true);
                    UnifiedInterstitialAD gdtInterstitial = (UnifiedInterstitialAD) field.get(o);
                    GdtCaptor gdtCaptor = new GdtCaptor();
                    AdDetails adDetails = gdtCaptor.fetchInterstitialAd(slotId, adReportInfo
                            , new GdtInterstitialWrap(null, gdtInterstitial));
                    return adDetails;
                } else if (o instanceof KSATInterstitialAdapter) {
                    Field field = KSATInterstitialAdapter.class.getDeclaredField(group.findExItem(KS_NETWORK).fieldName);
                    field.setAccessible(true);
                    KsFullScreenVideoAd ksInterstitial = (KsFullScreenVideoAd) field.get(o);
                    KsCaptorImpl ksCaptor = new KsCaptorImpl();
                    // KS full-screen ads go to KsCaptorImpl.loadRewardVideo, which uses scene "13"
                    // with the KsFullScreenVideoAd as its start.
                    AdDetails adDetails = ksCaptor.loadRewardVideo(slotId, adReportInfo
                            , new KsFullScreenVideoWrap(ksInterstitial, null));
                    return adDetails;
                }

            } catch (NoSuchFieldException noSuchFieldException) {
            } catch (IllegalAccessException illegalAccessException) {
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Same step walk as in KsCaptorImpl, except for method steps: they must be declared directly
     * on the step's class with the exact signature (Context, boolean), and each is invoked with
     * the given context and true. On any exception it logs the message and returns the object
     * reached so far.
     */
    private static Object reflectAdObject(Object adObject, List<AdConfig.ReflectItem> reflectList
            , Context context) {
        try {
            //noinspection TryWithIdenticalCatches,ConstantConditions
            for (AdConfig.ReflectItem reflectItem : reflectList) {
                Class clazz;
                if (TextUtils.isEmpty(reflectItem.className)) {
                    // An empty className means the step runs on the current object's runtime
                    // class; a null current object makes this throw, which ends the walk.
                    clazz = adObject.getClass();
                } else {
                    clazz = Class.forName(reflectItem.className);
                }

                if (TextUtils.isEmpty(reflectItem.methodName)) {
                    // getDeclaredField ignores superclass fields, so inherited fields need a step
                    // that names the declaring class.
                    Field field = clazz.getDeclaredField(reflectItem.fieldName);
                    field.setAccessible(true);
                    adObject = field.get(adObject);
                } else {
                    // getDeclaredMethod does not search superclasses, so a method with the same
                    // name but another parameter list raises NoSuchMethodException and stops the
                    // walk.
                    Method method = clazz.getDeclaredMethod(reflectItem.methodName, Context.class, boolean.class);
                    method.setAccessible(true);
                    adObject = method.invoke(adObject, context, true);
                }
            }
        } catch (Exception e) {
            // Only the message is logged; callers still receive the partly walked object and
            // filter it through their instanceof checks.
            Logger.log("ToSdk", LOG_TAG, e.getMessage());
        }
        return adObject;
    }

}
