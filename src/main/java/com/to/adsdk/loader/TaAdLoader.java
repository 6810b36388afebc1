/*
 * Maps each ad format onto a galnonix-SDK loader class and builds report and event payloads from
 * AdSlot2 and optional TAAdInfo, in the same shape as AnyThinkAdLoader but with host and platform
 * "5". getPlatformCode converts the ad's source type into the code used both for the report posId
 * and for the event adSource. The three report methods start from buildReport and end in
 * BaseAdLoader.deliverResult. Draw video is not supported and either defers to AdManager or fails
 * with METHOD_NOT_IMPLEMENTED.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.ad.splash.TaSplashAdWrap;
import com.to.adsdk.callback.DrawAdCallback;
import com.to.adsdk.callback.SplashCallback;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.adsdk.final_.galnonix.TABannerAdLoader;
import com.to.adsdk.final_.galnonix.TAInterstitialAdLoader;
import com.to.adsdk.final_.galnonix.TANativeAdLoader;
import com.to.adsdk.final_.galnonix.TARewardVideoAdLoader;
import com.to.base.common.Logger;
import com.to.tosdk.SdkConfig3;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

public class TaAdLoader extends BaseAdLoader {

    public static final String LOADER_NAME = "TAAdLoader";

    /**
     * Holder idiom: the private constructor runs once, on first access to InstanceHolder.
     */
    public static TaAdLoader getInstance() {
        return TaAdLoader.InstanceHolder.INSTANCE;
    }

    /**
     * Each call builds a fresh loader, so requests share no state.
     */
    @Override
    public void loadInterstitialAd(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        // 原生
        new TANativeAdLoader(context, adSlot, listener).load();
    }

    @Override
    public void loadFullScreenVideoAd(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        // Full-screen video is served by TAInterstitialAdLoader.
        new TAInterstitialAdLoader(context, adSlot, listener).load();
    }

    // 构建上报信息
    public SdkConfig3.SdkConfigBuilder buildReport(String scene, String pkgName, AdSlot2 adSlot, TAAdInfo info) {
        // Host "5" tags these reports, and the slot field mapping matches
        // AnyThinkAdLoader.buildReport. The builder is returned unbuilt so callers can add timeout
        // or apiKey.
        SdkConfig3.SdkConfigBuilder builder = new SdkConfig3.SdkConfigBuilder().setScene(scene).setHost("5").setPkgName(pkgName);
        if (adSlot != null) {
            builder.setSlotId(adSlot.getUserAgent()).setLabel(adSlot.getDisplayText()).setRegion(adSlot.getSlotId())
                    .setAppId(adSlot.getAdTag()).setSourceTag(adSlot.getPosId()).setToken(adSlot.getExtra());
        }
        if (info != null) {
            // posId comes from getPlatformCode and is null for an unrecognized source type. The
            // eCPM is truncated to int for retryCount, and no eCPM level is set.
            builder.setPosId(getPlatformCode(info.getSourceType())).setAdUnitId(info.getAdSlotId()).setRetryCount((int)info.getEcpm());
        }
        return builder;
    }

    /**
     * Private; only InstanceHolder creates the instance.
     */
    private TaAdLoader() {
    }

    /**
     * Exact, case-sensitive match on three source types: "toutiao" gives "15", "gdt" gives "8" and
     * "kshou" gives "28". Anything else returns null, including a null sourceType, because equals
     * is called on the literal.
     */
    public String getPlatformCode(String sourceType) {
        String platformCode = null;
        if ("toutiao".equals(sourceType)) {
            platformCode = "15";
        } else if ("gdt".equals(sourceType)) {
            platformCode = "8";
        } else if ("kshou".equals(sourceType)) {
            platformCode = "28";
        }
        return platformCode;
    }

    /**
     * 根据TAAdInfo对象生成AdReportInfo对象
     */
    public AdReportInfo buildLoadEvent(AdSlot2 adSlot, TAAdInfo info) {
        // adSlot is dereferenced without a check. Unlike AnyThinkAdLoader, no info object is
        // attached and no reward data is parsed.
        AdReportInfo.AdReportInfoBuilder builder = new AdReportInfo.AdReportInfoBuilder()
                .setAdPlatform("5")
                .setAdTraceId(adSlot.getUserAgent())
                .setAdSourceAdId(adSlot.getDisplayText())
                .setAdScene(adSlot.getAdTag())
                .setAdUnitId(adSlot.getSlotId())
                .setAdPosId(adSlot.getPosId())
                .setAdEntrance(adSlot.getExtra());
        if (info != null) {
            // Ad info replaces adSourceAdId with the ad's slot id and adds the mapped source code
            // and the eCPM.
            builder.setAdSource(getPlatformCode(info.getSourceType()))
                    .setAdSourceAdId(info.getAdSlotId())
                    .setEcpm(info.getEcpm());
        }
        return builder.build();
    }

    @Override
    public void loadBannerAd(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        new TABannerAdLoader(context, adSlot, listener).load();
    }

    /**
     * 上报成功加载事件
     */
    public void reportLoadSuccess(String scene, String pkgName, AdSlot2 adSlot, TAAdInfo info) {
        deliverResult(buildReport(scene, pkgName, adSlot, info).build());
    }

    /**
     * 上报加载失败事件
     */
    public void reportLoadError(String pkgName, AdSlot2 adSlot, TAAdError error) {
        // Fixed failure scene. The placement error code goes into apiKey only when an error is
        // given.
        SdkConfig3.SdkConfigBuilder builder = buildReport("9000000040", pkgName, adSlot, null);
        if (error != null) {
            builder.setApiKey(error.getAdPlacementErrorCode());
        }
        deliverResult(builder.build());
    }

    /**
     * 上报广告加载耗时
     */
    public void reportLoadDuration(String pkgName, AdSlot2 adSlot, long time, TAAdInfo info) {
        // Duration uses scene "9000000039", with the elapsed time in timeout.
        deliverResult(buildReport("9000000039", pkgName, adSlot, info).setTimeout(time).build());
    }

    @Override
    public void loadSplashAd(Activity context, AdSlot2 adSlot, ViewGroup container, SplashCallback listener) {
        // There is no null-slot check here, unlike the AnyThink splash path; TaSplashAdWrap
        // receives the container directly.
        new TaSplashAdWrap(context, adSlot, container, listener).loadAd();
    }

    @Override
    public void loadRewardAd(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        // Reward video goes to TARewardVideoAdLoader, one new instance per call.
        new TARewardVideoAdLoader(context, adSlot, listener).load();
    }

    @Override
    public void loadDrawVideoAd(Context context, AdSlot2 adSlot, DrawAdCallback callback) {
        String userAgent = adSlot.getUserAgent();
        String adCodeId = adSlot.getDisplayText();
        String responseId = adSlot.getSlotId();
        String pkgName = adSlot.getAdTag();
        Logger.info("ToSdk", LOADER_NAME, "loadDrawVideoAd", "no implementation", responseId, adCodeId);
        // A queued next response retries via AdManager.loadNative. Otherwise the callback gets
        // METHOD_NOT_IMPLEMENTED with a slot-only event; a null callback ends silently.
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
        static final TaAdLoader INSTANCE = new TaAdLoader();
    }

}
