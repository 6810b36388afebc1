/*
 * Builds an AdDetails summary (source, title, description, app name, package name) for an ad
 * served through KsAdSDK by walking from a live SDK object to its internal AdTemplate or AdInfo.
 * Each load method picks a starting object and a fixed scene id and passes both to buildAdResult.
 * The starting object is either the top started Activity, when it is a BaseProxyActivity, or the
 * SDK ad held by a wrapper. buildAdResult looks up a reflection path in AdConfig keyed by SDK
 * version and scene id, and reflectAdObject follows that path one step at a time. An absent config
 * entry or empty path returns null, and reflection errors are logged instead of thrown.
 */
package ad.captor;

import android.app.Activity;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.to.adsdk.ad.reward.KsRewardAdWrap;
import com.to.adsdk.ad.splash.KuaishouSplashAdWrap;
import com.to.adsdk.char_.nativead.NativeAdWrapBase;
import com.to.adsdk.interstitial.KsFullScreenVideoWrap;
import com.to.base.common.Logger;
import com.to.base.network2.AdDetails;
import app.ad.config.AdConfig;
import app.ad.config.AdConfigManager;
import app.common.base.ActivityStack;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.adloader.AdLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 快手检测抓取广告信息
 */
public class KsCaptorImpl implements AdLoader<KuaishouSplashAdWrap, NativeAdWrapBase
        , KsRewardAdWrap, KsFullScreenVideoWrap> {
    /**
     * Tag passed to Logger when a reflection step fails.
     */
    private static final String LOG_TAG = "KsCaptorImpl";

    @Override
    public AdDetails loadAd(String slotId, AdReportInfo adReportInfo) {
        // No wrapper is involved here: the Activity itself is the start of the reflection path, so
        // the configured path for this scene must begin at the proxy Activity's class.
        Activity topActivity = ActivityStack.getInstance().getTopStartedActivity();
        // 仅在快手代理Activity位于栈顶时抓取
        if (!(topActivity instanceof BaseProxyActivity)) {
            return null;
        }
        // The scene id is only a lookup key into kuaishouConfig, used together with the SDK
        // version.
        return buildAdResult("14", topActivity);
    }


    @Override
    public AdDetails loadInterstitial(String slotId, AdReportInfo adReportInfo
            , KuaishouSplashAdWrap adWrap) {
        // Only the wrapped ad is used; slotId and adReportInfo are ignored by every load method in
        // this class.
        KsSplashScreenAd splashAd = adWrap.getAd();
        if (splashAd == null) {
            return null;
        }
        return buildAdResult("10", splashAd);
    }

    @Override
    public AdDetails loadSplash(String slotId, AdReportInfo adReportInfo) {
        // Same Activity-based start as loadAd, but scene "13" selects a different configured path.
        Activity topActivity = ActivityStack.getInstance().getTopStartedActivity();
        // 仅在快手代理Activity位于栈顶时抓取
        if (!(topActivity instanceof BaseProxyActivity)) {
            return null;
        }
        return buildAdResult("13", topActivity);
    }

    @Override
    public AdDetails loadBanner(String slotId, AdReportInfo adReportInfo, NativeAdWrapBase adWrap) {
        // Banners are not captured; callers always get null.
        return null;
    }

    @Override
    public AdDetails loadNative(String slotId, AdReportInfo adReportInfo
            , KsRewardAdWrap adWrap) {
        KsRewardVideoAd rewardAd = adWrap.getAd();
        // A null ad is rejected here because reflectAdObject calls getClass on the current object
        // whenever a path step has no className.
        if (rewardAd == null) {
            return null;
        }
        return buildAdResult("14", rewardAd);
    }

    @Override
    public AdDetails loadRewardVideo(String slotId, AdReportInfo adReportInfo
            , KsFullScreenVideoWrap adWrap) {
        KsFullScreenVideoAd fullScreenAd = adWrap.getAd();
        // Same null guard as the other wrapper-based methods, for the full-screen video ad.
        if (fullScreenAd == null) {
            return null;
        }
        return buildAdResult("13", fullScreenAd);
    }

    /**
     * Returns details only when config has a kuaishouConfig, a group exists for this SDK version
     * and sceneId with a non-empty path, and the path ends at an AdTemplate holding at least one
     * AdInfo, or at an AdInfo itself.
     */
    private AdDetails buildAdResult(String sceneId, Object sdkAdObject) {
        AdConfig config = AdConfigManager.getAdvertiserInfoConfig();
        if (config != null && config.kuaishouConfig != null) {
            String sdkVersion = KsAdSDK.getSDKVersion();

            // The group is chosen per installed SDK version, so a path applies only to the version
            // it was configured for.
            AdConfig.ReflectGroup group = config.kuaishouConfig.findClassByType(sdkVersion, sceneId);
            if (group == null) {
                return null;
            }
            List<AdConfig.ReflectItem> reflectList = group.reflectList;
            if (reflectList == null || reflectList.isEmpty()) {
                return null;
            }

            // The result may be the object reached before a failed step, so it is type-checked
            // below rather than trusted.
            Object finalAdObj = reflectAdObject(sdkAdObject, reflectList);
            AdInfo adInfo = null;
            if (finalAdObj instanceof AdTemplate) {
                AdTemplate adTemplate = (AdTemplate) finalAdObj;
                List<AdInfo> adInfoList = adTemplate.adInfoList;
                if (adInfoList != null && !adInfoList.isEmpty()) {
                    // Only index 0 is read; a template holding two AdInfo entries yields details
                    // from the first one alone.
                    adInfo = adTemplate.adInfoList.get(0);
                }
            } else if (finalAdObj instanceof AdInfo) {
                adInfo = (AdInfo) finalAdObj;
            }
            if (adInfo != null) {
                AdInfo.AdBaseInfo adBaseInfo = adInfo.adBaseInfo;
                AdDetails adDetails = new AdDetails();
                // Five AdBaseInfo fields are copied across; all other AdDetails fields keep their
                // defaults.
                adDetails.source = adBaseInfo.corporationName;
                adDetails.title = adBaseInfo.productName;
                adDetails.description = adBaseInfo.adDescription;
                adDetails.appName = adBaseInfo.appName;
                adDetails.packageName = adBaseInfo.appPackageName;
                return adDetails;
            }
        }
        return null;
    }

    /**
     * Each step resolves a class, then replaces the current object with a declared field's value
     * or with the result of a public no-argument method. For example, the path [field a, method b]
     * applied to X yields X.a.b(). On any exception the walk stops, and the object reached so far
     * is returned.
     */
    static Object reflectAdObject(Object adObject, List<AdConfig.ReflectItem> reflectList) {
        try {
            //noinspection TryWithIdenticalCatches,ConstantConditions
            for (AdConfig.ReflectItem reflectItem : reflectList) {
                Class clazz;
                // A named class lets a step read a field declared on a superclass, since
                // getDeclaredField only sees fields declared directly on the class it is called
                // on.
                if (TextUtils.isEmpty(reflectItem.className)) {
                    clazz = adObject.getClass();
                } else {
                    clazz = Class.forName(reflectItem.className);
                }

                if (TextUtils.isEmpty(reflectItem.methodName)) {
                    // A step without methodName is a field read, so fieldName must be set for it.
                    Field field = clazz.getDeclaredField(reflectItem.fieldName);
                    field.setAccessible(true);
                    adObject = field.get(adObject);
                } else {
                    // getMethod finds only public methods, inherited ones included, and the call
                    // passes no arguments.
                    Method method = clazz.getMethod(reflectItem.methodName);
                    method.setAccessible(true);
                    adObject = method.invoke(adObject);
                }
            }
        } catch (Exception e) {
            // Only the message is logged; the partly walked object is still returned below.
            Logger.log("ToSdk", LOG_TAG, e.getMessage());
        }
        return adObject;
    }

}
