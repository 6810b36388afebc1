/*
 * Singleton loader that serves each ad type through the Tencent GDT SDK for a configured slot.
 * Splash, interstitial, full-screen video and reward loads first call initSdk with the slot's
 * response ID and report NO_OR_WRONG_CONFIG through the callback when it fails. After that they
 * hand the slot to a type-specific loader or wrapper that makes the request. Banner and draw-video
 * loads have no GDT path: they pass the slot back to AdManager while it has a next response, and
 * otherwise fail with METHOD_NOT_IMPLEMENTED. buildReport and createAdInfo map the same slot
 * getters into, respectively, tracking reports sent through deliverResult and the AdReportInfo
 * given to callbacks, both tagged with platform ID 8.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.GDTAD;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.ad.splash.TencentSplashAdWrap;
import com.to.adsdk.callback.DrawAdCallback;
import com.to.adsdk.callback.SplashCallback;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.adsdk.final_.gdt.GdtInterstitialAdLoader;
import com.to.adsdk.final_.gdt.GdtNativeExpressAdLoader;
import com.to.adsdk.final_.gdt.GdtNativeUnifiedAdLoader;
import com.to.adsdk.final_.gdt.GdtRewardVideoAdLoader;
import com.to.base.common.Logger;
import com.to.tosdk.SdkConfig3;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import app.common.base.ActivityStack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广点通广告调用的实现类
 */
public class GdtAdLoader extends BaseAdLoader {

    private static final String TAG3 = "GDTAdLoader";

    /**
     * Holder idiom: INSTANCE is built when the JVM initialises this nested class on the first
     * getInstance call, so creation is lazy and happens once even under concurrent calls.
     */
    static final class GdtHolder {

        static final GdtAdLoader INSTANCE = new GdtAdLoader();
    }

    public static GdtAdLoader getInstance() {
        return GdtHolder.INSTANCE;
    }

    /**
     * Private, so the holder's INSTANCE is the only instance; the log references the GDTAD class
     * when the singleton is first built.
     */
    private GdtAdLoader() {
        Logger.i("ToSdk", TAG3, "GDTAdLoader", GDTAD.class.getCanonicalName());
    }

    @Override
    public void loadInterstitialAd(Context context, AdSlot2 AdSlot2, AdLoadListener callback) {
        // A null slot returns silently: no callback fires, so the caller gets neither an ad nor an
        // error.
        if (AdSlot2 == null) {
            return;
        }

        // initWith runs on every load, and its result alone decides whether the load goes on. A
        // failed init ends the load with NO_OR_WRONG_CONFIG.
        if (!initSdk(AdSlot2.getResponseId())) {
            Logger.i("ToSdk", TAG3, "GDTSDK\u672a\u521d\u59cb\u5316!!!");
            if (callback != null) {
                callback.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_NO_OR_WRONG_CONFIG), NO_OR_WRONG_CONFIG_MSG), createAdInfo(AdSlot2));
            }
            return;
        }

        //解析配置信息
        String desc = AdSlot2.getDesc();
        // Only a desc whose isExpressAd is 1 selects the express loader. Example:
        // {"isExpressAd":1} gives express, while an empty desc, a missing key (optInt yields 0) or
        // unparsable JSON gives the unified loader.
        boolean isExpress = false;
        if (!TextUtils.isEmpty(desc)) {
            try {
                JSONObject jsonObject = new JSONObject(desc);
                isExpress = (jsonObject.optInt("isExpressAd") == 1);
            } catch (JSONException e) {
                // A parse failure is only printed; isExpress stays false, so a malformed desc
                // still loads a unified native ad.
                e.printStackTrace();
            }
        }
        (isExpress ? new GdtNativeExpressAdLoader(context, AdSlot2, callback) :
                new GdtNativeUnifiedAdLoader(context, AdSlot2, callback)).load();
    }

    /**
     * On GDT, full-screen video is served by the interstitial loader and needs an Activity
     * context.
     */
    @Override
    public void loadFullScreenVideoAd(@NonNull Context context, @NonNull AdSlot2 AdSlot2, AdLoadListener callback) {
        if (AdSlot2 == null) {
            return;
        }

        if (!initSdk(AdSlot2.getResponseId())) {
            Logger.i("ToSdk", TAG3, "GDTSDK\u672a\u521d\u59cb\u5316!!!");
            if (callback != null) {
                callback.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_NO_OR_WRONG_CONFIG), NO_OR_WRONG_CONFIG_MSG), createAdInfo(AdSlot2));
            }
            return;
        }

        String adType = AdSlot2.getUserAgent();
        String adTag = AdSlot2.getDisplayText();
        String posId = AdSlot2.getSlotId();
        String adAsset = AdSlot2.getAdTag();
        Logger.d("ToSdk", TAG3, "\u5f00\u59cb\u52a0\u8f7d \u63d2\u5c4f\u5e7f\u544a", AdSlot2);
        // Without an Activity the slot goes back to AdManager.showAd while a next response exists;
        // otherwise the callback gets code -9993.
        if (!(context instanceof Activity)) {
            Logger.e("ToSdk", TAG3, "context must be Activity", AdSlot2);
            if (AdSlot2.hasNextResponse()) {
                AdManager.getInstance().showAd(context, AdSlot2, callback);
            } else if (callback != null) {
                callback.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(-9993), "context must be Activity"), createAdInfo(AdSlot2));
            }
            return;
        }

        new GdtInterstitialAdLoader(context, AdSlot2, callback).load();
    }

    /**
     * Every GDT report goes through buildReport, so each one carries the same slot fields whatever
     * its action code.
     */
    public void reportEvent(String action, String posId, AdSlot2 AdSlot2) {
        deliverResult(buildReport(action, posId, AdSlot2).build());
    }

    /**
     * Uses its own action code; the GDT error code goes into the secret field only when adError is
     * non-null.
     */
    public void reportLoadError(String posId, AdSlot2 AdSlot2, AdError adError) {
        SdkConfig3.SdkConfigBuilder builder = buildReport("9000000040", posId, AdSlot2);
        if (adError != null) {
            builder.setSecret(String.valueOf(adError.getErrorCode()));
        }
        deliverResult(builder.build());
    }

    /**
     * The load duration travels in the timeout field of the report.
     */
    public void reportLoadTime(String posId, AdSlot2 AdSlot2, long duration) {
        deliverResult(buildReport("9000000039", posId, AdSlot2).
                setTimeout(duration).
                build());
    }

    /**
     * Sets action as scene, posId as package name and platform ID 8, then copies slot getters into
     * differently named fields: user agent to slot ID, display text to ad unit ID, slot ID to
     * region, ad tag to app ID, pos ID to source tag, extra to token. A null slot yields a report
     * with only the first three fields.
     */
    public SdkConfig3.SdkConfigBuilder buildReport(String action, String posId, AdSlot2 AdSlot2) {
        SdkConfig3.SdkConfigBuilder builder = new SdkConfig3.SdkConfigBuilder()
                .setScene(action)
                .setPkgName(posId)
                .setPosId("8");
        if (AdSlot2 != null) {
            builder
                    .setSlotId(AdSlot2.getUserAgent())
                    .setAdUnitId(AdSlot2.getDisplayText())
                    .setRegion(AdSlot2.getSlotId())
                    .setAppId(AdSlot2.getAdTag())
                    .setSourceTag(AdSlot2.getPosId())
                    .setToken(AdSlot2.getExtra());
        }
        return builder;
    }

    /**
     * Callback-side counterpart of buildReport: user agent becomes trace ID, display text the
     * source ad ID, ad tag the scene and slot ID the unit ID. The slot must be non-null.
     */
    public AdReportInfo createAdInfo(@NonNull AdSlot2 AdSlot2) {
        return new AdReportInfo.AdReportInfoBuilder()
                .setAdSource("8") //平台ID
                .setAdTraceId(AdSlot2.getUserAgent())
                .setAdSourceAdId(AdSlot2.getDisplayText())
                .setAdScene(AdSlot2.getAdTag())
                .setAdUnitId(AdSlot2.getSlotId())
                .setAdPosId(AdSlot2.getPosId())
                .setAdEntrance(AdSlot2.getExtra())
                .build();
    }

    /**
     * No GDT banner path: the slot is handed to AdManager.requestAd while another response is
     * configured, so the caller sees METHOD_NOT_IMPLEMENTED only when no platform remains.
     */
    @Override
    public void loadBannerAd(Context context, final AdSlot2 AdSlot2, AdLoadListener callback) {
        String codeId = AdSlot2.getUserAgent();
        String adType = AdSlot2.getDisplayText();
        String posId = AdSlot2.getSlotId();
        String adTag = AdSlot2.getAdTag();
        Logger.i("ToSdk", TAG3, "loadBannerAd", "no implementation");
        if (AdSlot2.hasNextResponse()) {
            AdManager.getInstance().requestAd(context, AdSlot2, callback);
        } else if (callback != null) {
            callback.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_METHOD_NOT_IMPLEMENTED), METHOD_NOT_IMPLEMENTED_MSG), createAdInfo(AdSlot2));
        }
    }

    @Override
    public void loadSplashAd(Activity activity, AdSlot2 AdSlot2, ViewGroup container, SplashCallback callback) {
        if (AdSlot2 == null) {
            return;
        }

        if (!initSdk(AdSlot2.getResponseId())) {
            Logger.i("ToSdk", TAG3, "GDTSDK\u672a\u521d\u59cb\u5316!!!");
            if (callback != null) {
                callback.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_NO_OR_WRONG_CONFIG), NO_OR_WRONG_CONFIG_MSG), createAdInfo(AdSlot2));
            }
            return;
        }

        // The wrapper receives the container and callback and makes the request; this method
        // returns right after loadAd.
        TencentSplashAdWrap adWrap = new TencentSplashAdWrap(activity, AdSlot2, container, callback);
        adWrap.loadAd();
    }

    /**
     * No GDT draw-video path: the slot falls back to AdManager.loadNative while a next response
     * exists, and otherwise ends with METHOD_NOT_IMPLEMENTED.
     */
    @Override
    public void loadDrawVideoAd(Context context, AdSlot2 AdSlot2, DrawAdCallback callback) {
        String codeId = AdSlot2.getUserAgent();
        String adType = AdSlot2.getDisplayText();
        String posId = AdSlot2.getSlotId();
        String adTag = AdSlot2.getAdTag();
        Logger.i("ToSdk", TAG3, "loadDrawVideoAd", "no implementation", posId, adType);
        if (AdSlot2.hasNextResponse()) {
            AdManager.getInstance().loadNative(context, AdSlot2, callback);
        } else if (callback != null) {
            callback.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_METHOD_NOT_IMPLEMENTED), METHOD_NOT_IMPLEMENTED_MSG), createAdInfo(AdSlot2));
        }
    }

    @Override
    public void loadRewardAd(Context context, AdSlot2 AdSlot2, AdLoadListener callback) {
        if (AdSlot2 == null) {
            return;
        }

        if (!initSdk(AdSlot2.getResponseId())) {
            Logger.i("ToSdk", TAG3, "GDTSDK\u672a\u521d\u59cb\u5316!!!");
            if (callback != null) {
                callback.onAdError(new AdErrorInfo(AdErrorInfo.TYPE_LOAD_FAILED, String.valueOf(ERROR_CODE_NO_OR_WRONG_CONFIG), NO_OR_WRONG_CONFIG_MSG), createAdInfo(AdSlot2));
            }
            return;
        }

        new GdtRewardVideoAdLoader(context, AdSlot2, callback).load();
    }

    /**
     * Initialises against the application from ActivityStack rather than the caller's context, and
     * returns initWith's result unchanged.
     */
    private boolean initSdk(String appid) {
        Logger.i("ToSdk", TAG3, "initSDK", "appId = ", appid);
        return GDTADManager.getInstance().initWith(ActivityStack.getApplication(), appid);
    }
}
