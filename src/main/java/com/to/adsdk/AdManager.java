/*
 * Routes ad requests to a platform loader chosen from the slot's current response. Each public
 * load method asks selectLoader for an AdLoader and either delegates one ad format to it or sends
 * a no-config error to the listener. selectLoader may advance the slot to its next backup response
 * while searching, so the slot passed in can change. showBanner adds an abnormal-state check, a
 * wrapped splash listener and a visibility step on the container before loading. buildError and
 * reportError turn the slot's fields into the report objects used for callbacks and event
 * reporting.
 */
package com.to.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.to.adsdk.callback.DrawAdCallback;
import com.to.adsdk.callback.SplashCallback;
import com.to.adsdk.ad.splash.SplashAdWrap;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.adsdk.loader.AdLoader;
import com.to.adsdk.loader.AnyThinkAdLoader;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.adsdk.loader.KsAdLoader;
import com.to.adsdk.loader.TaAdLoader;
import com.to.adsdk.loader.TtAdLoader;
import com.to.base.common.Logger;
import com.to.base.common.ThreadUtil;
import com.to.tosdk.SdkConfig3;

import com.to.adsdk.loader.BaseAdLoader;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.abnormal.AbnormalRules;

public class AdManager {

    public static final String TAG = "AdManager";
    
    /**
     * The holder class is initialized on the first getInstance call, which the JVM's class
     * initialization makes lazy and thread-safe.
     */
    static final class SingletonHolder {
        static final AdManager INSTANCE = new AdManager();
    }
    
    public static AdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Loads an interstitial ad through the chosen loader.
     */
    public void fetchAd(@NonNull Context context, @NonNull AdSlot2 adSlot, AdLoadListener listener) {
        AdLoader adLoader = selectLoader(adSlot);
        // Null means no platform matched after all backups were tried; selectLoader has already
        // reported that, and with a null listener the caller gets no callback.
        if (adLoader == null) {
            if (listener != null) {
                listener.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(BaseAdLoader.ERROR_CODE_NO_OR_WRONG_CONFIG), BaseAdLoader.NO_OR_WRONG_CONFIG_MSG), buildError(adSlot));
            }
            return;
        }
        adLoader.loadInterstitialAd(context, adSlot, listener);
    }

    /**
     * Loads a reward ad through the chosen loader.
     */
    public void loadAd(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        AdLoader adLoader = selectLoader(adSlot);
        if (adLoader == null) {
            if (listener != null) {
                listener.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(BaseAdLoader.ERROR_CODE_NO_OR_WRONG_CONFIG), BaseAdLoader.NO_OR_WRONG_CONFIG_MSG), buildError(adSlot));
            }
            return;
        }
        adLoader.loadRewardAd(context, adSlot, listener);
    }

    /**
     * Loads a banner ad through the chosen loader.
     */
    public void requestAd(Context context, AdSlot2 adSlot, AdLoadListener listener) {
        AdLoader adLoader = selectLoader(adSlot);
        if (adLoader == null) {
            if (listener != null) {
                listener.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(BaseAdLoader.ERROR_CODE_NO_OR_WRONG_CONFIG), BaseAdLoader.NO_OR_WRONG_CONFIG_MSG), buildError(adSlot));
            }
            return;
        }
        adLoader.loadBannerAd(context, adSlot, listener);
    }

    /**
     * Loads a draw video ad, reporting to a DrawAdCallback instead of an AdLoadListener.
     */
    public void loadNative(Context context, AdSlot2 adSlot, DrawAdCallback drawAdCallback) {
        AdLoader adLoader = selectLoader(adSlot);
        if (adLoader == null) {
            if (drawAdCallback != null) {
                drawAdCallback.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(BaseAdLoader.ERROR_CODE_NO_OR_WRONG_CONFIG), BaseAdLoader.NO_OR_WRONG_CONFIG_MSG), buildError(adSlot));
            }
            return;
        }
        adLoader.loadDrawVideoAd(context, adSlot, drawAdCallback);
    }

    /**
     * Loads a full screen video ad through the chosen loader.
     */
    public void showAd(@NonNull Context context, @NonNull AdSlot2 adSlot, AdLoadListener listener) {
        AdLoader adLoader = selectLoader(adSlot);
        if (adLoader == null) {
            if (listener != null) {
                listener.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(BaseAdLoader.ERROR_CODE_NO_OR_WRONG_CONFIG), BaseAdLoader.NO_OR_WRONG_CONFIG_MSG), buildError(adSlot));
            }
            return;
        }
        adLoader.loadFullScreenVideoAd(context, adSlot, listener);
    }

    /**
     * Maps slot fields onto report fields: trace id from getUserAgent, unit id from getAdTag,
     * position id from getSlotId, scene from getPosId and entrance from getExtra; a null slot
     * gives a report with none of these set.
     */
    public static AdReportInfo buildError(AdSlot2 ms) {
        AdReportInfo.AdReportInfoBuilder builder = new AdReportInfo.AdReportInfoBuilder();
        if (ms != null) {
            builder.setAdTraceId(ms.getUserAgent()).setAdUnitId(ms.getAdTag())
                    .setAdPosId(ms.getSlotId()).setAdScene(ms.getPosId())
                    .setAdEntrance(ms.getExtra());
        }
        return builder.build();
    }

    public void showBanner(Activity activity, AdSlot2 adSlot, ViewGroup container, SplashCallback listener) {
        // Checked before selectLoader, so in the abnormal state no backup is consumed and no
        // missing-config event is sent; the error code is -9990.
        if (AbnormalRules.getInstance().isAbnormal()) {
            if (listener != null) {
                listener.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(-9990), "ad abnormal"), buildError(adSlot));
            }
            return;
        }
        AdLoader adLoader = selectLoader(adSlot);
        if (adLoader == null) {
            if (listener != null) {
                listener.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(BaseAdLoader.ERROR_CODE_NO_OR_WRONG_CONFIG), BaseAdLoader.NO_OR_WRONG_CONFIG_MSG), buildError(adSlot));
            }
            return;
        }
        // 关闭回调只向外通知一次
        SplashCallback wrappedListener = new SplashCallback() {
            // A new wrapper is made for each showBanner call, so the close-once rule applies per
            // request.
            private boolean dismissed = false;

            @Override
            public void onAdClick(AdReportInfo adReportInfo) {
                if(listener != null) {
                    listener.onAdClick(adReportInfo);
                }
            }

            @Override
            public void onAdShow(AdReportInfo adReportInfo) {
                if(listener != null) {
                    listener.onAdShow(adReportInfo);
                }
            }

            @Override
            public void onAdClose(AdReportInfo adReportInfo) {
                if (dismissed) return;
                dismissed = true;
                if (listener != null) {
                    listener.onAdClose(adReportInfo);
                }
            }

            @Override
            public void onAdRequest(AdReportInfo adReportInfo) {
                if(listener != null) {
                    listener.onAdRequest(adReportInfo);
                }
            }

            @Override
            public void onAdLoaded(SplashAdWrap wrap, AdReportInfo adReportInfo) {
                if(listener != null) {
                    listener.onAdLoaded(wrap, adReportInfo);
                }
            }

            @Override
            public void onAdError(AdErrorInfo adError, AdReportInfo adReportInfo) {
                if(listener != null) {
                    listener.onAdError(adError, adReportInfo);
                }
            }
        };
        // 确保 container 为可见状态
        if (container.getVisibility() != View.VISIBLE) {
            // On the main thread visibility is set at once; otherwise it is posted to the
            // activity, and with a null activity off the main thread it stays unchanged.
            if (ThreadUtil.isMainThread()) {
                container.setVisibility(View.VISIBLE);
            } else if(activity != null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        container.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
        // The loader gets the wrapper, so the caller's onAdClose fires at most once for this
        // request.
        adLoader.loadSplashAd(activity, adSlot,  container, wrappedListener);
    }

    /**
     * Chooses a loader from the platform code of the slot's current response; unknown codes give
     * null, and a NoClassDefFoundError from a platform whose classes are absent is logged and
     * treated the same. On null it advances to the next backup and tries again: with the current
     * code "4" and backups holding code "3", the call moves to "3" and returns GdtAdLoader.
     * Recursion depth is bounded by the number of backups.
     */
    private AdLoader selectLoader(AdSlot2 adSlot) {
        AdLoader adLoader = null;
        // A null slot returns null without any report.
        if (adSlot == null) return adLoader;
        try {
            // getRequestId gives "" when the slot has no current response, which falls to the
            // default case.
            switch (adSlot.getRequestId()) {
                case "1":
                    adLoader = AnyThinkAdLoader.getInstance();
                    break;
                case "2":
                    adLoader = KsAdLoader.getInstance();
                    break;
                case "3":
                    adLoader = GdtAdLoader.getInstance();
                    break;
                case "7":
                    adLoader = TaAdLoader.getInstance();
                    break;
                case "5":
                    adLoader = TtAdLoader.getInstance();
                    break;
                default:
                    break;
            }
        } catch (NoClassDefFoundError e) {
            Logger.logError("ToSdk", TAG, "getAdLoader", e, "adPlatformType:" + adSlot.getRequestId());
        }
        if (adLoader == null) {
            if (adSlot.hasNextResponse()) {
                adLoader = selectLoader(adSlot);
            } else {
                // Reached once the backups run out, so each failed lookup sends one event.
                reportError("9000000075", adSlot);
                Logger.logError("ToSdk", TAG, "AdSceneId: " + adSlot.getSlotId(), adSlot.getDisplayText(), "没有找到有效配置，请检查对应渠道或配置");
            }
        }
        return adLoader;
    }

    /**
     * 上报错误事件
     */
    public static void reportError(String event, AdSlot2 adSlot) {
        SdkConfig3.SdkConfigBuilder sdkConfigBuilder = new SdkConfig3.SdkConfigBuilder()
                .setScene(event);
        if (adSlot != null) {
            sdkConfigBuilder.setSlotId(adSlot.getUserAgent()).
                    setAdUnitId(adSlot.getDisplayText())
                    .setRegion(adSlot.getSlotId()).
                    setAppId(adSlot.getAdTag())
                    .setSourceTag(adSlot.getPosId())
                    .setToken(adSlot.getExtra());
        }
        AdEventReporter.reportAdEvent(sdkConfigBuilder.build());
    }
}
