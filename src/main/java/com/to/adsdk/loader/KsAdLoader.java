/*
 * Serves ad requests through KsAdSDK, initializing that SDK lazily from the slot's responseId
 * before any real load. Full-screen video, splash, reward and draw video share one guard sequence:
 * ensureSdkInited, then parseAdCodeId on the slot's displayText, with each failure answered by
 * NO_OR_WRONG_CONFIG. Interstitial and banner are not supported and defer to AdManager when the
 * slot has a next response. Draw video is loaded inline with KsLoadManager and reported through
 * buildReport and deliverResult. Other formats are handed to dedicated loader or wrapper classes.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.ad.splash.KuaishouSplashAdWrap;
import com.to.adsdk.callback.DrawAdCallback;
import com.to.adsdk.callback.SplashCallback;
import com.to.adsdk.char_.draw.KsDrawAdWrap;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.adsdk.final_.kuaishou.KsInterstitialAdLoader;
import com.to.adsdk.final_.kuaishou.KsRewardVideoAdLoader;
import com.to.base.common.Logger;
import com.to.tosdk.SdkConfig3;
import app.common.base.ActivityStack;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Description: KS 广告加载引擎
 */
public class KsAdLoader extends BaseAdLoader {

    public static final String LOADER_NAME = "KSAdLoader";
    /**
     * Process-wide flag, set once initialization is confirmed. After that, ensureSdkInited returns
     * at once without reflection. It is static, shared by every caller, and never reset.
     */
    private static AtomicBoolean sdkInited = new AtomicBoolean(false);

    /**
     * Returns true when KsAdSDK is usable. It reads the SDK's private static sInited flag by
     * reflection, so an init done elsewhere in the process is detected without calling init again.
     * Only when that flag is false does it call initKsSdk. A missing class or field, a wrong type
     * or a null value is caught and yields false, and the local flag stays unset so the next
     * request checks again.
     */
    private boolean ensureSdkInited(String appId) {
        if (sdkInited.get()) {
            return true;
        }
        try {
            Class<?> hostClass = Class.forName("com.kwad.sdk.api.KsAdSDK");
            Field sInitedField = hostClass.getDeclaredField("sInited");
            sInitedField.setAccessible(true);
            // get(null) reads a static field. The cast expects an AtomicBoolean, and a
            // ClassCastException falls into the catch below.
            AtomicBoolean sInited = (AtomicBoolean) sInitedField.get(null);
            boolean inited = sInited.get();
            if (!inited) {
                inited = initKsSdk(ActivityStack.getApplication(), appId);
            }
            if (inited) {
                // Only success is cached; a false result leaves the next request to repeat the
                // check.
                sdkInited.set(true);
            }
            return inited;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Holder idiom: the private constructor runs once, on first access to InstanceHolder.
     */
    public static KsAdLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void loadInterstitialAd(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        String userAgent = adSlot.getUserAgent();
        String adCodeId = adSlot.getDisplayText();
        String responseId = adSlot.getSlotId();
        String pkgName = adSlot.getAdTag();
        Logger.info("ToSdk", LOADER_NAME, "loadNativeAd", "no implementation", responseId, adCodeId);
        // Interstitial is not implemented for this network. A queued next response is retried
        // through AdManager.fetchAd; otherwise the listener gets METHOD_NOT_IMPLEMENTED with a
        // slot-only event.
        if (adSlot.hasNextResponse()) {
            AdManager.getInstance().fetchAd(context, adSlot, listener);
        } else if (listener != null) {
            AdErrorInfo errorInfo = new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_METHOD_NOT_IMPLEMENTED), METHOD_NOT_IMPLEMENTED_MSG);
            AdReportInfo eventInfo = buildLoadEvent(adSlot);
            listener.onAdError(errorInfo, eventInfo);
        }
    }

    @Override
    public void loadFullScreenVideoAd(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        // The slot's responseId is used as the KS app id. If init fails, the listener gets
        // NO_OR_WRONG_CONFIG and the method returns.
        if (!ensureSdkInited(adSlot.getResponseId())) {
            Logger.info("ToSdk", LOADER_NAME, "KSSDK未初始化!!!");
            if (listener != null) {
                listener.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_NO_OR_WRONG_CONFIG), NO_OR_WRONG_CONFIG_MSG), buildLoadEvent(adSlot));
            }
            return;
        }
        String userAgent = adSlot.getUserAgent();
        String adCodeId = adSlot.getDisplayText();
        String responseId = adSlot.getSlotId();
        String pkgName = adSlot.getAdTag();
        // parseAdCodeId returns 0 both for non-numeric text and for a literal "0", so either
        // counts as a bad config. For example, "12345" passes, while "abc" or null fails.
        long mAdCodeId = parseAdCodeId(adCodeId);
        if (mAdCodeId == 0) {
            Logger.error("ToSdk", LOADER_NAME, "adCodeId error", adCodeId);
            if (listener != null) {
                listener.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_NO_OR_WRONG_CONFIG), NO_OR_WRONG_CONFIG_MSG), buildLoadEvent(adSlot));
            }
            return;
        }
        // The parsed value only serves as validation here and is not passed on;
        // KsInterstitialAdLoader receives the whole slot.
        new KsInterstitialAdLoader(context, adSlot, listener).load();
    }

    /**
     * Private, created only by InstanceHolder; logs the KsAdSDK version.
     */
    private KsAdLoader() {
        Logger.info("ToSdk", LOADER_NAME, "KSAdLoader", KsAdSDK.getSDKVersion());
    }

    /**
     * Initializes KsAdSDK with the application from ActivityStack. A null or empty appId skips
     * init and returns false, which callers turn into NO_OR_WRONG_CONFIG. Otherwise it returns
     * true as soon as KsAdSDK.init returns.
     */
    private boolean initKsSdk(Context context, String appId) {
        Logger.info("ToSdk", LOADER_NAME, "initKSSDK", appId);
        if (!TextUtils.isEmpty(appId)) {
            KsAdSDK.init(context, new SdkConfig.Builder().appId(appId)
                    .showNotification(true).build());
            return true;
        }
        return false;
    }

    /**
     * 上报成功加载事件
     */
    public void reportLoadSuccess(String scene, String pkgName, AdSlot2 adSlot) {
        // Uses the caller's scene code; the draw path passes "9000000038" and pkgName "15".
        deliverResult(buildReport(scene, pkgName, adSlot).build());
    }

    public SdkConfig3.SdkConfigBuilder buildReport(String scene, String pkgName, AdSlot2 adSlot) {
        // Unlike the other loaders, posId is always "28" and no host is set. Slot fields fill the
        // rest, with displayText going to adUnitId rather than label.
        SdkConfig3.SdkConfigBuilder builder = new SdkConfig3.SdkConfigBuilder().setScene(scene).setPkgName(pkgName).setPosId("28");
        if (adSlot != null) {
            builder.setSlotId(adSlot.getUserAgent()).setAdUnitId(adSlot.getDisplayText()).setRegion(adSlot.getSlotId()).setAppId(adSlot.getAdTag()).setSourceTag(adSlot.getPosId()).setToken(adSlot.getExtra());
        }
        return builder;
    }

    /**
     * 上报加载失败事件
     */
    public void reportLoadError(String pkgName, AdSlot2 adSlot, int error) {
        // The network error arrives as an int and is stored as a string in secret, whereas the
        // other loaders use apiKey.
        SdkConfig3.SdkConfigBuilder builder = buildReport("9000000040", pkgName, adSlot);
        builder.setSecret(String.valueOf(error));
        deliverResult(builder.build());
    }

    /**
     * 上报广告加载耗时
     */
    public void reportLoadDuration(String pkgName, AdSlot2 adSlot, long time) {
        // Duration uses scene "9000000039", with the milliseconds in timeout.
        deliverResult(buildReport("9000000039", pkgName, adSlot).setTimeout(time).build());
    }

    /**
     * 根据AdSlot2对象生成AdReportInfo对象
     */
    public AdReportInfo buildLoadEvent(@NonNull AdSlot2 adSlot) {
        // adSource is fixed to "28", matching posId in buildReport. No per-ad info exists here, so
        // every event carries only slot fields. adSlot is dereferenced without a check.
        AdReportInfo adReportInfo = new AdReportInfo.AdReportInfoBuilder()
                .setAdSource("28")
                .setAdTraceId(adSlot.getUserAgent())
                .setAdSourceAdId(adSlot.getDisplayText())
                .setAdScene(adSlot.getAdTag())
                .setAdUnitId(adSlot.getSlotId())
                .setAdPosId(adSlot.getPosId())
                .setAdEntrance(adSlot.getExtra())
                .build();
        return adReportInfo;
    }

    /**
     * Returns 0 on any NumberFormatException, including null input and values beyond the long
     * range such as "99999999999999999999". Callers treat 0 as invalid.
     */
    public long parseAdCodeId(String adCodeId) {
        long adCodeIdLong = 0;
        try {
            adCodeIdLong = Long.parseLong(adCodeId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return adCodeIdLong;
    }

    @Override
    public void loadBannerAd(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        String userAgent = adSlot.getUserAgent();
        String adCodeId = adSlot.getDisplayText();
        String responseId = adSlot.getSlotId();
        String pkgName = adSlot.getAdTag();
        Logger.info("ToSdk", LOADER_NAME, "loadBannerAd", "no implementation", responseId, adCodeId);
        // Banner is not implemented. A queued next response goes to AdManager.requestAd; otherwise
        // the listener gets METHOD_NOT_IMPLEMENTED.
        if (adSlot.hasNextResponse()) {
            AdManager.getInstance().requestAd(context, adSlot, listener);
        } else if (listener != null) {
            AdErrorInfo errorInfo = new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_METHOD_NOT_IMPLEMENTED), METHOD_NOT_IMPLEMENTED_MSG);
            AdReportInfo eventInfo = buildLoadEvent(adSlot);
            listener.onAdError(errorInfo, eventInfo);
        }
    }

    @Override
    public void loadSplashAd(Activity context, AdSlot2 adSlot, ViewGroup container, SplashCallback listener) {
        // If init fails, the listener gets NO_OR_WRONG_CONFIG and the method returns.
        if (!ensureSdkInited(adSlot.getResponseId())) {
            Logger.info("ToSdk", LOADER_NAME, "KSSDK未初始化!!!");
            if (listener != null) {
                listener.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_NO_OR_WRONG_CONFIG), NO_OR_WRONG_CONFIG_MSG), buildLoadEvent(adSlot));
            }
            return;
        }
        String adCodeId = adSlot.getDisplayText();
        String pkgName = adSlot.getAdTag();
        String sceneId = adSlot.getUserAgent();
        long mAdCodeId = parseAdCodeId(adCodeId);
        if (mAdCodeId == 0) {
            Logger.error("ToSdk", LOADER_NAME, "adCodeId error", adCodeId);
            if (listener != null) {
                listener.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_NO_OR_WRONG_CONFIG), NO_OR_WRONG_CONFIG_MSG), buildLoadEvent(adSlot));
            }
            return;
        }
        // Unlike the other formats, the parsed id is passed on, to KuaishouSplashAdWrap, and
        // loading targets the given container.
        new KuaishouSplashAdWrap(context, adSlot, mAdCodeId, listener).loadAd(container);
    }

    @Override
    public void loadRewardAd(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        // Same guard order as full-screen video: the SDK must be ready before the code id is even
        // checked.
        if (!ensureSdkInited(adSlot.getResponseId())) {
            Logger.info("ToSdk", LOADER_NAME, "KSSDK未初始化!!!");
            if (listener != null) {
                listener.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_NO_OR_WRONG_CONFIG), NO_OR_WRONG_CONFIG_MSG), buildLoadEvent(adSlot));
            }
            return;
        }
        String userAgent = adSlot.getUserAgent();
        String adCodeId = adSlot.getDisplayText();
        String responseId = adSlot.getSlotId();
        String pkgName = adSlot.getAdTag();
        long mAdCodeId = parseAdCodeId(adCodeId);
        if (mAdCodeId == 0) {
            Logger.error("ToSdk", LOADER_NAME, "adCodeId error", adCodeId);
            if (listener != null) {
                listener.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_NO_OR_WRONG_CONFIG), NO_OR_WRONG_CONFIG_MSG), buildLoadEvent(adSlot));
            }
            return;
        }
        new KsRewardVideoAdLoader(context, adSlot, listener).load();
    }

    @Override
    public void loadDrawVideoAd(final Context context, final AdSlot2 adSlot, final DrawAdCallback callback) {
        // Draw video is the only format loaded directly in this class, so both guards also protect
        // the KsAdSDK.getLoadManager call below.
        if (!ensureSdkInited(adSlot.getResponseId())) {
            Logger.info("ToSdk", LOADER_NAME, "KSSDK未初始化!!!");
            if (callback != null) {
                callback.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_NO_OR_WRONG_CONFIG), NO_OR_WRONG_CONFIG_MSG), buildLoadEvent(adSlot));
            }
            return;
        }
        final String adCodeId = adSlot.getDisplayText();
        String pkgName = adSlot.getAdTag();
        String userAgent = adSlot.getUserAgent();
        long mAdCodeId = parseAdCodeId(adCodeId);
        if (mAdCodeId == 0) {
            Logger.error("ToSdk", LOADER_NAME, "adCodeId error", adCodeId);
            if (callback != null) {
                callback.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_NO_OR_WRONG_CONFIG), NO_OR_WRONG_CONFIG_MSG), buildLoadEvent(adSlot));
            }
            return;
        }
        Logger.debug("ToSdk", LOADER_NAME, "开始加载 Draw视频广告", adCodeId);
        // Requests a single ad for the parsed code id.
        KsScene scene = new KsScene.Builder(mAdCodeId).adNum(1).build();
        // Captured before the request so onDrawAdLoad can report elapsed milliseconds. For
        // example, a start at 1000 and a load at 1850 gives 850.
        final long startTime = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {

            @Override
            public void onError(final int errorCode, final String errorMsg) {
                Logger.debug("ToSdk", LOADER_NAME, "loadDrawAd", "onError", errorCode, errorMsg, adCodeId);
                // Each network error is reported with pkgName "15" and the raw error code before
                // any fallback is tried.
                reportLoadError("15", adSlot, errorCode);
                // With a next response queued, the callback never sees this error and
                // AdManager.loadNative takes over. Otherwise the network's code and message reach
                // the callback with error type 3.
                if (adSlot.hasNextResponse()) {
                    AdManager.getInstance().loadNative(context, adSlot, callback);
                } else if (callback != null) {
                    callback.onAdError(new AdErrorInfo(3, String.valueOf(errorCode), errorMsg), buildLoadEvent(adSlot));
                }
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> adList) {
                Logger.debug("ToSdk", LOADER_NAME, "onDrawAdLoad", adCodeId);
                // Only the first ad of the list is used. A null or empty list becomes AD_EMPTY,
                // with no duration report and no attempt at the next response.
                KsDrawAd firstAd = null;
                if (adList != null && !adList.isEmpty()) {
                    firstAd = adList.get(0);
                }
                if (firstAd == null) {
                    if (callback != null) {
                        callback.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_AD_EMPTY), AD_EMPTY_MSG), buildLoadEvent(adSlot));
                    }
                    return;
                }
                // Duration is reported only for a non-empty result.
                reportLoadDuration("15", adSlot, System.currentTimeMillis() - startTime);
                if (callback != null) {
                    // The ad is wrapped in KsDrawAdWrap together with the slot before delivery.
                    callback.onAdLoaded(new KsDrawAdWrap(firstAd, adSlot));
                }
            }
        });
        // This runs once loadDrawAd returns, not from a callback. So every draw request that
        // passes the guards sends this report, whatever its outcome.
        reportLoadSuccess("9000000038", "15", adSlot);
    }

    /**
     * Holds the single instance returned by getInstance.
     */
    static final class InstanceHolder {
        static final KsAdLoader INSTANCE = new KsAdLoader();
    }

}
