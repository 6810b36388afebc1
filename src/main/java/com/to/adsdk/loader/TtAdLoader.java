/*
 * Singleton loader that serves each ad type through the bytedance TTAdSdk. Every load except
 * banner first passes isSdkInitialized, which initialises the SDK on demand from the slot's
 * response ID and brand name, and reports NO_OR_WRONG_CONFIG through the callback when that cannot
 * start. Splash and draw-video requests are built and issued here. Their SDK listeners turn
 * results into callback calls, fall back to AdManager when a failed slot has a next response, and
 * send request, load-time and load-error reports through deliverResult. Interstitial and
 * full-screen video pick a delegate loader from flags in the slot's desc JSON, and reward goes
 * straight to its loader.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.ad.splash.ToutiaoSplashAdWrap;
import com.to.adsdk.callback.DrawAdCallback;
import com.to.adsdk.callback.SplashCallback;
import com.to.adsdk.char_.draw.TtDrawAdWrap;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.adsdk.final_.ttsdk.TTInterstitialExpressAdLoader;
import com.to.adsdk.final_.ttsdk.TTInterstitialFullScreenAdLoader;
import com.to.adsdk.final_.ttsdk.TTNativeExpressAdLoader;
import com.to.adsdk.final_.ttsdk.TTNativeFeedAdLoader;
import com.to.adsdk.final_.ttsdk.TTRewardVideoAdLoader;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.SdkConfig3;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.adloader.AdLoaderHub;
import app.common.base.ActivityStack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头条广告调用的实现类
 * --> 调用 {@link #initSdk(String, String)} 初始化头条Sdk
 */
public class TtAdLoader extends BaseAdLoader {

    public static final String TAG2 = "TTAdLoader";

    /**
     * Initialises only when both the app ID and the app name are non-empty; otherwise it returns
     * false without touching the SDK. Once TTAdSdk.init has been called it returns true without
     * checking whether that init succeeded.
     */
    private boolean initSdk(String adAppId, String appName) {
        if (!TextUtils.isEmpty(adAppId) && !TextUtils.isEmpty(appName)) {
            Logger.i("ToSdk", TAG2, "initTTAdSdk start", adAppId, appName);
            TTAdConfig config = new TTAdConfig.Builder()
                    .appId(adAppId)
                    .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                    .appName(appName)
                    .titleBarTheme(1) //落地页主题
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                    .debug(Logger.isDebug()) //是否打开调试日志
                    .directDownloadNetworkType(4, 5) //允许直接下载的网络状态集合
                    .supportMultiProcess(false)//是否支持多进程，true支持
                    .build();
            TTAdSdk.init(ActivityStack.getApplication(), config);
            Logger.i("ToSdk", TAG2, "initTTAdSdk end");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holder idiom: INSTANCE is created once, lazily, when getInstance first triggers
     * initialisation of this nested class.
     */
    static final class TtHolder {
        static final TtAdLoader INSTANCE = new TtAdLoader();
    }

    public static TtAdLoader getInstance(){
        return TtHolder.INSTANCE;
    }

    /**
     * Logs the SDK version once, when getInstance first builds the singleton.
     */
    private TtAdLoader() {
        Logger.i("ToSdk", TAG2, "TTAdLoader", TTAdSdk.getAdManager().getSDKVersion());
    }

    /**
     * Static, so it can be called without the instance; it tags platform ID 15 and maps slot
     * getters the same way buildReport does.
     */
    public static AdReportInfo createAdInfo(@NonNull AdSlot2 adSlot) {
        return new AdReportInfo.AdReportInfoBuilder()
                .setAdSource("15") //平台ID
                .setAdTraceId(adSlot.getUserAgent())
                .setAdSourceAdId(adSlot.getDisplayText())
                .setAdScene(adSlot.getAdTag())
                .setAdUnitId(adSlot.getSlotId())
                .setAdPosId(adSlot.getPosId())
                .setAdEntrance(adSlot.getExtra())
                .build();
    }

    //region 上报
    public void reportEvent(String action, String posId, AdSlot2 adSlot) {
        deliverResult(buildReport(action, posId, adSlot).build());
    }

    /**
     * The numeric SDK error code is always written into the secret field, for example -9999 for a
     * splash timeout.
     */
    public void reportLoadError(String posId, AdSlot2 AdSlot2, int code) {
        SdkConfig3.SdkConfigBuilder builder = buildReport("9000000040", posId, AdSlot2);
        builder.setSecret(String.valueOf(code));
        deliverResult(builder.build());
    }

    /**
     * Callers pass a duration in milliseconds measured from their requestTime.
     */
    public void reportLoadTime(String posId, AdSlot2 AdSlot2, long duration) {
        deliverResult(buildReport("9000000039", posId, AdSlot2).setTimeout(duration).build());
    }

    /**
     * Same field mapping as the callback info, with platform ID 15 and a null slot leaving the
     * slot fields unset.
     */
    public SdkConfig3.SdkConfigBuilder buildReport(String action, String posId, AdSlot2 adSlot2) {
        SdkConfig3.SdkConfigBuilder builder = new SdkConfig3.SdkConfigBuilder()
                .setScene(action)
                .setPkgName(posId)
                .setPosId("15");
        if (adSlot2 != null) {
            builder
                    .setSlotId(adSlot2.getUserAgent())
                    .setAdUnitId(adSlot2.getDisplayText())
                    .setRegion(adSlot2.getSlotId())
                    .setAppId(adSlot2.getAdTag())
                    .setSourceTag(adSlot2.getPosId())
                    .setToken(adSlot2.getExtra());
        }
        return builder;
    }
    //endregion

    /** 防止SDK未初始化 广告无法展示，未初始化时先初始化 */
    private boolean isSdkInitialized(String appId, String name){
        boolean initSuccess = TTAdSdk.isInitSuccess();
        // Short-circuits: an SDK that already reports init success is used as it is. Otherwise
        // initSdk runs, so a blank app ID or brand name makes every load fail with
        // NO_OR_WRONG_CONFIG until the SDK is initialised some other way.
        return initSuccess || initSdk(appId, name);
    }

    //region 加载广告
    /**
     * 调用开屏广告
     *
     * @param activity 用于跳转
     * @param adSlot 广告位
     * @param container 容器
     * @param callback 回调
     */
    @Override
    public void loadSplashAd(@NonNull Activity activity, @NonNull AdSlot2 adSlot, ViewGroup container, SplashCallback callback) {
        // A null slot returns silently, with no callback.
        if (adSlot == null) {
            return;
        }

        // If init cannot start, the callback gets NO_OR_WRONG_CONFIG and the load is abandoned.
        if (!isSdkInitialized(adSlot.getResponseId(), adSlot.getBrandName())) {
            Logger.i("ToSdk", TAG2, "\u7a7f\u5c71\u7532SDK\u672a\u521d\u59cb\u5316!!!");
            if (callback != null) {
                callback.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_NO_OR_WRONG_CONFIG), NO_OR_WRONG_CONFIG_MSG), createAdInfo(adSlot));
            }
            return;
        }

        // The slot's display text serves as the TTAdSdk code ID.
        String codeId = adSlot.getDisplayText();
        String adTag = adSlot.getAdTag();
        String posId = adSlot.getUserAgent();

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The accepted image width and height come from the slot's priority and ad type values.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)//广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(adSlot.getPriority(), adSlot.getAdType()); //根据平台配置传入

        AdSlot adSlot2 = builder.build();
        Logger.d("ToSdk", TAG2, "\u5f00\u59cb\u52a0\u8f7d \u5f00\u5c4f\u5e7f\u544a", codeId);
        // onAdRequest fires before the SDK request is issued, and requestTime is taken right after
        // it, so the reported load time covers only the SDK round trip.
        if (callback != null){
            callback.onAdRequest(createAdInfo(adSlot));
        }
        long requestTime = System.currentTimeMillis();
        // The trailing 5000 is the SDK splash timeout in milliseconds; reaching it calls onTimeout
        // instead of onError.
        ttAdNative.loadSplashAd(adSlot2, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int code, String message) {
                Logger.e("ToSdk", TAG2, "loadSplashAd onAdError", code, message, codeId);
                // The failure is reported before the fallback decision, so each platform error is
                // tracked even when another response is tried.
                reportLoadError("10", adSlot, code);
                // 失败后 如有下一个广告平台则使用下一个
                if (adSlot.hasNextResponse()) {
                    // With a next response the slot, activity, container and callback go back to
                    // AdManager.showBanner, and this callback's onAdError is not called.
                    AdManager.getInstance().showBanner(activity, adSlot, container, callback);
                } else if (callback != null) {
                    callback.onAdError(new AdErrorInfo(3, String.valueOf(code), message), createAdInfo(adSlot));
                }
            }

            @Override
            @MainThread
            public void onSplashAdLoad(final TTSplashAd ad) {
                Logger.d("ToSdk", TAG2, "loadSplashAd onSplashAdLoad");
                if (callback != null) {
                    // The wrapper is built only when a callback exists, and it is registered with
                    // AdLoaderHub under its package name before onAdLoaded.
                    ToutiaoSplashAdWrap adWrap = new ToutiaoSplashAdWrap(adSlot, ad, callback);
                    AdLoaderHub.getInstance().loadInterstitial(adWrap.getPackageName(), createAdInfo(adSlot), adWrap);
                    callback.onAdLoaded(adWrap, createAdInfo(adSlot));
                }
                // Reported even without a callback; example: request at 1000 ms and load at 1800
                // ms gives 800.
                reportLoadTime("10", adSlot,  System.currentTimeMillis() - requestTime);
            }

            @Override
            @MainThread
            public void onTimeout() {
                // A timeout ends the load with code -9999 and, unlike onError, never tries a next
                // response.
                Logger.e("ToSdk", TAG2, "loadSplashAd onTimeout");
                if (callback != null) {
                    callback.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(-9999), "time out"), createAdInfo(adSlot));
                }
                reportLoadError("10", adSlot, -9999);
            }
        }, 5000);
        // Sent once loadSplashAd returns, whichever listener method fires later.
        reportEvent("9000000038", "10", adSlot);
    }
    /**
     * 调用banner广告 - 未实现
     * @param context 上下文
     * @param adSlot 广告位
     * @param callback 回调
     */
    @Override
    public void loadBannerAd(Context context, AdSlot2 adSlot, AdLoadListener callback) {
        // No TTAdSdk banner path: the slot falls back to AdManager.requestAd while a next response
        // exists, and METHOD_NOT_IMPLEMENTED is reported only when none remains.
        String codeId = adSlot.getUserAgent();
        String adType = adSlot.getDisplayText();
        String posId = adSlot.getSlotId();
        String adTag = adSlot.getAdTag();
        Logger.i("ToSdk", TAG2, "loadBannerAd", "no implementation", posId, adType);
        if (adSlot.hasNextResponse()) {
            AdManager.getInstance().requestAd(context, adSlot, callback);
        } else if (callback != null) {
            callback.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_METHOD_NOT_IMPLEMENTED), METHOD_NOT_IMPLEMENTED_MSG), createAdInfo(adSlot));
        }
    }
    /**
     * 调用 获取普通插屏或模板插屏广告
     * 获取插屏广告需根据配置里的字段 isExpressAd:(0-非模板插屏广告/1-模板插屏广告)
     * @param context 上下文
     * @param adSlot 广告位
     * @param callback 回调
     */
    @Override
    public void loadInterstitialAd(Context context, AdSlot2 adSlot, AdLoadListener callback) {
        if (adSlot == null) {
            return;
        }

        if (!isSdkInitialized(adSlot.getResponseId(), adSlot.getBrandName())) {
            Logger.i("ToSdk", TAG2, "\u7a7f\u5c71\u7532SDK\u672a\u521d\u59cb\u5316!!!");
            if (callback != null) {
                callback.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_NO_OR_WRONG_CONFIG), NO_OR_WRONG_CONFIG_MSG), createAdInfo(adSlot));
            }
            return;
        }

        //解析配置信息
        String desc = adSlot.getDesc();
        // Example: {"isExpressAd":1} loads TTNativeExpressAdLoader; 0, a missing key, an empty
        // desc or invalid JSON all load TTNativeFeedAdLoader.
        boolean isExpress = false;
        if (!TextUtils.isEmpty(desc)) {
            try {
                JSONObject jsonObject = new JSONObject(desc);
                //isExpressAd	"是否是模板广告,1代表是,0代表否”
                isExpress = (jsonObject.optInt("isExpressAd") == 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (isExpress) {
            new TTNativeExpressAdLoader(context, adSlot, callback).load();
        } else {
            new TTNativeFeedAdLoader(context, adSlot, callback).load();
        }
    }
    /**
     * 调用全屏视频广告
     * @param context 上下文
     * @param adSlot 广告位
     * @param callback 广告回调
     */
    @Override
    public void loadFullScreenVideoAd(Context context, AdSlot2 adSlot, AdLoadListener callback) {
        if (adSlot == null) {
            return;
        }
        if (!isSdkInitialized(adSlot.getResponseId(), adSlot.getBrandName())) {
            Logger.i("ToSdk", TAG2, "\u7a7f\u5c71\u7532SDK\u672a\u521d\u59cb\u5316!!!");
            if (callback != null) {
                callback.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_NO_OR_WRONG_CONFIG), NO_OR_WRONG_CONFIG_MSG), createAdInfo(adSlot));
            }
            return;
        }
        //解析配置信息
        String desc = adSlot.getDesc();
        // Example: {"isFullScreenVideo":1} loads the full-screen loader. Any other value, a
        // missing key or an unparsable desc loads the express interstitial loader.
        boolean isFullScreenVideo = false;
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(desc)) {
            try {
                jsonObject = new JSONObject(desc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonObject != null) {
            //isFullScreenVideo 为1时加载全屏视频广告，否则加载模板插屏广告
            isFullScreenVideo = (jsonObject.optInt("isFullScreenVideo") == 1);
        }

        if (isFullScreenVideo){
            new TTInterstitialFullScreenAdLoader(context, adSlot, callback).load();
        } else {
            new TTInterstitialExpressAdLoader(context, adSlot, callback).load();
        }
    }
    /**
     * 调用 Draw 广告
     * @param context 上下文
     * @param adSlot 广告位
     * @param callback 回调
     */
    @Override
    public void loadDrawVideoAd(Context context, AdSlot2 adSlot, DrawAdCallback callback) {
        if (adSlot == null) {
            return;
        }
        if (!isSdkInitialized(adSlot.getResponseId(), adSlot.getBrandName())) {
            Logger.i("ToSdk", TAG2, "\u7a7f\u5c71\u7532SDK\u672a\u521d\u59cb\u5316!!!");
            if (callback != null) {
                callback.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_NO_OR_WRONG_CONFIG), NO_OR_WRONG_CONFIG_MSG), createAdInfo(adSlot));
            }
            return;
        }
        String codeId = adSlot.getDisplayText();
        String adTag = adSlot.getAdTag();
        String posId = adSlot.getUserAgent();

        // The expected express view size is the full screen converted from pixels to dp, and one
        // ad is requested because only the first result is used.
        AdSlot adSlot1 = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setExpressViewAcceptedSize(ScreenUtils.pxToDp(ScreenUtils.screenWidth), ScreenUtils.pxToDp(ScreenUtils.screenHeight)) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)  //这个参数设置即可，不影响布局,单位像素
                .setAdCount(1)  //请求广告数量
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        long requestTime = System.currentTimeMillis();
        // No timeout is passed here, unlike the splash request, so only onError or
        // onNativeExpressAdLoad ends the load.
        ttAdNative.loadExpressDrawFeedAd(adSlot1, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                Logger.e("ToSdk", TAG2, "loadDrawVideoAd onAdError", code, message, codeId);
                reportLoadError("15", adSlot, code);
                // 失败后 如有下一个广告平台则使用下一个
                if (adSlot.hasNextResponse()) {
                    // The fallback uses AdManager.loadNative with the same draw callback, and no
                    // error reaches this callback.
                    AdManager.getInstance().loadNative(context, adSlot, callback);
                } else if (callback != null) {
                    callback.onAdError(new AdErrorInfo(3, String.valueOf(code), message), createAdInfo(adSlot));
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list becomes AD_EMPTY. It is reported without trying a next
                // response and without a load-time report.
                TTNativeExpressAd targetAd = ads != null && !ads.isEmpty() ? ads.get(0) : null;
                if (targetAd == null) {
                    if (callback != null){
                        callback.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_AD_EMPTY), AD_EMPTY_MSG), createAdInfo(adSlot));
                    }
                    return;
                }
                reportLoadTime("15", adSlot, System.currentTimeMillis() - requestTime);
                if (callback != null) {
                    callback.onAdLoaded(new TtDrawAdWrap(targetAd, adSlot));
                }
            }
        });
        // The request report is sent after the request is issued, regardless of its outcome.
        reportEvent("9000000038", "15", adSlot);
    }
    /**
     * 调用 激励视频广告
     * @param context 上下文
     * @param adSlot 广告位
     * @param callback 广告回调
     */
    @Override
    public void loadRewardAd(Context context, AdSlot2 adSlot, AdLoadListener callback) {
        if (adSlot == null) {
            return;
        }

        if (!isSdkInitialized(adSlot.getResponseId(), adSlot.getBrandName())) {
            Logger.i("ToSdk", TAG2, "\u7a7f\u5c71\u7532SDK\u672a\u521d\u59cb\u5316!!!");
            if (callback != null) {
                callback.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_NO_OR_WRONG_CONFIG), NO_OR_WRONG_CONFIG_MSG), createAdInfo(adSlot));
            }
            return;
        }

        // Reward loading is fully delegated with the same context, slot and callback.
        TTRewardVideoAdLoader TTRewardVideoAdLoader = new TTRewardVideoAdLoader(context, adSlot, callback);
        TTRewardVideoAdLoader.load();
    }

    //endregion
}
