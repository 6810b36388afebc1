/*
 * Routes each ad format request from the AdLoader interface to an ATSDK-backed loader object or
 * splash wrapper, and turns AdSlot2 fields plus optional ATAdInfo into report payloads. One lazily
 * created instance is reached through getInstance. buildReport feeds the three report methods,
 * which pass the finished SdkConfig3 to deliverResult in BaseAdLoader. buildLoadEvent produces the
 * AdReportInfo handed to callbacks. Draw video is not supported here: it either falls through to
 * the slot's next response via AdManager or fails with the not-implemented error.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.ad.splash.AnythinkSplashAdWrap;
import com.to.adsdk.callback.DrawAdCallback;
import com.to.adsdk.callback.SplashCallback;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.adsdk.final_.topon.RewardVideoAdLoader;
import com.to.adsdk.final_.topon.TopOnBannerAdLoader;
import com.to.adsdk.final_.topon.TopOnInterstitialAdLoader;
import com.to.adsdk.final_.topon.TopOnNativeAdLoader;
import com.to.base.common.Logger;
import com.to.tosdk.SdkConfig3;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: AnyThink 广告加载引擎实现
 */
public class AnyThinkAdLoader extends BaseAdLoader {

    /**
     * Log tag passed to Logger alongside "ToSdk".
     */
    public static final String LOADER_NAME = "ATAdLoader";

    /**
     * The private constructor runs on the first call, when the JVM initializes InstanceHolder.
     * Class initialization guarantees this happens at most once, even under concurrent calls.
     */
    public static AnyThinkAdLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Interstitial requests are built with TopOnNativeAdLoader. Each call creates a fresh loader,
     * so no state carries over between requests.
     */
    @Override
    public void loadInterstitialAd(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        new TopOnNativeAdLoader(context, adSlot, listener).load();
    }

    /**
     * Full-screen video requests go to TopOnInterstitialAdLoader, again one new instance per call.
     */
    @Override
    public void loadFullScreenVideoAd(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        new TopOnInterstitialAdLoader(context, adSlot, listener).load();
    }

    // 构建上报信息
    public SdkConfig3.SdkConfigBuilder buildReport(String scene, String pkgName, AdSlot2 adSlot, ATAdInfo info) {
        // Host "2" tags every report built here, while TaAdLoader uses "5". The builder is
        // returned unbuilt so callers can still add timeout or error fields before build().
        SdkConfig3.SdkConfigBuilder builder = new SdkConfig3.SdkConfigBuilder().setScene(scene).setHost("2").setPkgName(pkgName);
        // A null slot leaves the slot fields unset instead of throwing. The mapping is not by
        // name: userAgent goes to slotId, displayText to label, slotId to region, adTag to appId,
        // posId to sourceTag and extra to token.
        if (adSlot != null) {
            builder.setSlotId(adSlot.getUserAgent()).setLabel(adSlot.getDisplayText()).setRegion(adSlot.getSlotId())
                    .setAppId(adSlot.getAdTag()).setSourceTag(adSlot.getPosId()).setToken(adSlot.getExtra());
        }
        // With ad info, the network firm id is turned into a string for posId. The eCPM is
        // truncated to int for retryCount, so 12.9 becomes 12.
        if (info != null) {
            builder.setPosId(String.valueOf(info.getNetworkFirmId())).setAdUnitId(info.getNetworkPlacementId()).setIntervalCount(info.getEcpmLevel()).setRetryCount((int) info.getEcpm());
        }
        return builder;
    }

    /**
     * Private so that InstanceHolder is its only caller; it logs the ATSDK version once, at
     * creation.
     */
    private AnyThinkAdLoader() {
        Logger.info("ToSdk", LOADER_NAME, "ATAdLoader", ATSDK.getSDKVersionName());
    }


    /**
     * 根据ATAdInfo对象生成AdReportInfo对象
     */
    public AdReportInfo buildLoadEvent(@NonNull AdSlot2 adSlot, ATAdInfo info) {
        // The slot supplies the base fields even when info is null. adSlot must not be null,
        // because its getters are called without a check.
        AdReportInfo.AdReportInfoBuilder builder = new AdReportInfo.AdReportInfoBuilder()
                .setAdPlatform("2")
                .setAdTraceId(adSlot.getUserAgent())
                .setAdSourceAdId(adSlot.getDisplayText())
                .setAdScene(adSlot.getAdTag())
                .setAdUnitId(adSlot.getSlotId())
                .setAdPosId(adSlot.getPosId())
                .setAdEntrance(adSlot.getExtra());
        if (info != null) {
            // Ad info replaces the slot's displayText in adSourceAdId with the network placement
            // id, and the whole info object is attached.
            builder.setAdSource(String.valueOf(info.getNetworkFirmId()))
                    .setAdSourceAdId(info.getNetworkPlacementId())
                    .setEcpm(info.getEcpm())
                    .setAtAdInfo(info);
            // Reward custom data is parsed as JSON only to pull adTraceId. Malformed JSON is just
            // printed, which leaves callbackAdTraceId unset; the event is still built.
            String callbackData = info.getRewardUserCustomData();
            if (!TextUtils.isEmpty(callbackData)) {
                try {
                    JSONObject jsonObject = new JSONObject(callbackData);
                    builder.setCallbackAdTraceId(jsonObject.optString("adTraceId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.build();
    }

    @Override
    public void loadBannerAd(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        new TopOnBannerAdLoader(context, adSlot, listener).load();
    }

    /**
     * 上报成功加载事件
     */
    public void reportLoadSuccess(String scene, String pkgName, AdSlot2 adSlot, ATAdInfo info) {
        // Success reports use the caller's scene code and include the ad info fields.
        deliverResult(buildReport(scene, pkgName, adSlot, info).build());
    }

    /**
     * 上报加载失败事件
     */
    public void reportLoadError(String pkgName, AdSlot2 adSlot, AdError error) {
        // Failure reports use the fixed scene "9000000040" and never carry ad info. The error code
        // goes into apiKey only when error is non-null.
        SdkConfig3.SdkConfigBuilder builder = buildReport("9000000040", pkgName, adSlot, null);
        if (error != null) {
            builder.setApiKey(error.getCode());
        }
        deliverResult(builder.build());
    }

    /**
     * 上报广告加载耗时
     */
    public void reportLoadDuration(String pkgName, AdSlot2 adSlot, long time, ATAdInfo info) {
        // Duration reports use scene "9000000039" and put the elapsed time in timeout.
        deliverResult(buildReport("9000000039", pkgName, adSlot, info).setTimeout(time).build());
    }

    @Override
    public void loadSplashAd(Activity context, AdSlot2 adSlot, ViewGroup container, SplashCallback listener) {
        // A null slot returns silently, and the listener is never called.
        if (adSlot == null) {
            return;
        }
        // AnythinkSplashAdWrap receives the container and carries out the load itself.
        new AnythinkSplashAdWrap(context, adSlot, container, listener).loadAd();
    }

    @Override
    public void loadRewardAd(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        new RewardVideoAdLoader(context, adSlot, listener).load();
    }

    @Override
    public void loadDrawVideoAd(Context context, AdSlot2 adSlot, DrawAdCallback callback) {
        String userAgent = adSlot.getUserAgent();
        String adCodeId = adSlot.getDisplayText();
        String responseId = adSlot.getSlotId();
        String pkgName = adSlot.getAdTag();
        Logger.info("ToSdk", LOADER_NAME, "loadDrawVideoAd", "no implementation", responseId, adCodeId);
        // If the slot has another response queued, AdManager.loadNative retries with the same
        // callback. Otherwise the callback gets METHOD_NOT_IMPLEMENTED with a slot-only event. A
        // null callback with no next response ends silently.
        if (adSlot.hasNextResponse()) {
            AdManager.getInstance().loadNative(context, adSlot, callback);
        } else if (callback != null) {
            AdErrorInfo errorInfo = new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_METHOD_NOT_IMPLEMENTED), METHOD_NOT_IMPLEMENTED_MSG);
            AdReportInfo eventInfo = buildLoadEvent(adSlot, null);
            callback.onAdError(errorInfo, eventInfo);
        }
    }

    /**
     * Holds the single instance returned by getInstance.
     */
    static final class InstanceHolder {
        static final AnyThinkAdLoader INSTANCE = new AnyThinkAdLoader();
    }
}
