/*
 * Wraps an AnyThink splash ad behind the SplashAdWrap contract: the constructor builds the
 * ATSplashAd with its listener, loadAd starts the request, and show displays the ad once it is
 * ready. SDK callbacks become SplashCallback events carrying report info built by
 * AnyThinkAdLoader, which also receives the load, show and click reports. When the request fails
 * or the loaded ad is not ready, the slot's next response is tried through AdManager.showBanner
 * with the same activity, container and listener. The caller gets onAdError only when there is no
 * further response.
 */
package com.to.adsdk.ad.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.callback.SplashCallback;
import com.to.adsdk.download.AtDownloadListener;
import com.to.adsdk.loader.AnyThinkAdLoader;
import com.to.base.common.Logger;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.adloader.AdLoaderHub;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnythinkSplashAdWrap extends SplashAdWrap<ATSplashAd> {
    private static final String TAG = "ATSplashAdWrap";
    private ATSplashAd splashAd;
    private SplashCallback listener;
    /**
     * Set only by show when the ad is ready; the load fallbacks use the constructor's container
     * parameter instead.
     */
    private ViewGroup container;

    public AnythinkSplashAdWrap(Activity activity, AdSlot2 adSlot, ViewGroup container, SplashCallback listener) {
        super(adSlot);
        // The slot description is optional JSON; an empty or unparsable desc leaves json null, and
        // the exception is only printed, so construction carries on.
        JSONObject json = null;
        String desc = adSlot.getDesc();
        if (!TextUtils.isEmpty(desc)) {
            try {
                json = new JSONObject(desc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // optInt gives 0 when the key is missing, so a desc of {"fetchAdTimeout":3000} passes 3000
        // to the ATSplashAd constructor, while an empty desc passes 0.
        int fetchAdTimeout = 0;
        if (json != null) {
            fetchAdTimeout = json.optInt("fetchAdTimeout");
        }
        Logger.d("ToSdk",TAG, "fetchAdTimeout", fetchAdTimeout);
        this.listener = listener;
        // Taken at construction, so the duration reported in onAdLoaded runs from here, not from
        // loadAd, to the load callback.
        long startLoadTime = System.currentTimeMillis();
        splashAd = new ATSplashAd(activity,getAdId(),null, new ATSplashAdListener() {

            @Override
            public void onAdDismiss(ATAdInfo adInfo, IATSplashEyeAd iatSplashEyeAd) {
                Logger.d("ToSdk",TAG, "onAdDismiss");
                if (listener != null){
                    listener.onAdClose(toAdResult(adInfo));
                }
            }

            @Override
            public void onAdLoaded() {
                Logger.d("ToSdk",TAG, "onAdLoaded");
                // Hands the top cached ad's report info and this wrap to AdLoaderHub before the
                // ready check; checkAdStatus() is queried again on the next line for the duration
                // report.
                AdLoaderHub.getInstance().loadInterstitial(getPackageName(),toAdResult(splashAd.checkAdStatus().getATTopAdInfo()),AnythinkSplashAdWrap.this);

                AnyThinkAdLoader.getInstance().reportLoadDuration("10",ad,System.currentTimeMillis() - startLoadTime,splashAd.checkAdStatus().getATTopAdInfo());
                // isValid() returns the SDK's ready flag, so this branch runs when the loaded ad
                // can be shown.
                if (isValid()){

                    if (listener != null) {
                        listener.onAdLoaded(AnythinkSplashAdWrap.this,toAdResult(null));
                    }
                }else {
                    // Not ready: the next response takes over the same listener, and only when
                    // none is left does the caller get code -9992.
                    if (ad.hasNextResponse()){
                        AdManager.getInstance().showBanner(activity,ad,container,listener);
                    }else {
                        if (listener != null) {
                            listener.onAdError(new AdErrorInfo(1, String.valueOf(-9992),"ad not ready"),toAdResult(null));
                        }
                    }
                }
            }

            @Override
            public void onAdClick(ATAdInfo adInfo) {
                Logger.d("ToSdk",TAG, "onAdClick");
                if (listener != null){
                    listener.onAdClick(toAdResult(adInfo));
                }
                AnyThinkAdLoader.getInstance().reportLoadSuccess("9000000042","10",adSlot,adInfo);

            }

            @Override
            public void onAdShow(ATAdInfo adInfo) {
                AdReportInfo adReportInfo = toAdResult(adInfo);
                Logger.d("ToSdk",TAG, "onAdShow");
                if (listener != null){
                    listener.onAdShow(adReportInfo);
                }
                AnyThinkAdLoader.getInstance().reportLoadSuccess("9000000041","10",adSlot,adInfo);

            }

            @Override
            public void onNoAdError(AdError adError) {
                Logger.d("ToSdk",TAG, "onNoAdError", adError);
                // The load error is reported even when a fallback follows, so a later response may
                // also report its own result.
                AnyThinkAdLoader.getInstance().reportLoadError("10",adSlot,adError);
                if (adSlot.hasNextResponse()){
                    AdManager.getInstance().showBanner(activity,adSlot,container,listener);
                }else {
                    // With no further response the caller is told only if the SDK supplied an
                    // error object; a null adError ends the load with no callback.
                    if (listener != null && adError != null) {
                        listener.onAdError(new AdErrorInfo(adError),toAdResult(null));
                    }
                }
            }
        },fetchAdTimeout);

        splashAd.setAdDownloadListener(new AtDownloadListener(ad));
    }

    /**
     * Same result as toAdResult(null): report info for the slot without SDK ad details, used where
     * no ATAdInfo is at hand.
     */
    private AdReportInfo createAdResult() {
        return AnyThinkAdLoader.getInstance().buildLoadEvent(ad,null);
    }

    @Override
    public boolean isValid() {
        return splashAd.isAdReady();
    }

    /**
     * Positive getPriority() and getAdType() values are passed as the key_width and key_height
     * local extras, and zero or negative ones are left out. The extras are set before loadAd so
     * the request carries them. The 9000000038 event is reported as soon as the request starts,
     * before any result.
     */
    public void loadAd() {
        Map<String, Object> extra = new HashMap<>();
        if (ad.getPriority() > 0){
            extra.put("key_width",ad.getPriority());
        }
        if (ad.getAdType() > 0){
            extra.put("key_height",ad.getAdType());
        }
        splashAd.setLocalExtra(extra);
        splashAd.loadAd();
        AnyThinkAdLoader.getInstance().reportLoadSuccess("9000000038","10",ad,null);
    }

    @Override
    public ATSplashAd getAd() {
        return splashAd;
    }

    /**
     * Passes the slot and the given SDK ad info, which callbacks may leave null, to
     * AnyThinkAdLoader to build the report sent to the caller.
     */
    private AdReportInfo toAdResult(ATAdInfo adInfo) {

        return AnyThinkAdLoader.getInstance().buildLoadEvent(ad,adInfo);
    }

    @Override
    public void show(Activity activity, ViewGroup container) {

        // A null or finishing activity makes show a silent no-op with no callback; otherwise a
        // not-ready ad yields error -9992 instead of being shown.
        if (activity != null && !activity.isFinishing()){
            if (isValid()){
                this.container = container;
                splashAd.show(activity,container);

            }else {
                if (listener != null) {
                    listener.onAdError(new AdErrorInfo(1, String.valueOf(-9992),"ad not ready"),createAdResult());
                }
            }
        }
    }

}
