/*
 * Wraps a TA splash ad behind SplashAdWrap, reporting through TaAdLoader. The main constructor
 * creates the TASplashAd with a load listener, loadAd sends the request, and show attaches the
 * click, show and dismiss listener just before displaying. A failed load, or a loaded ad that is
 * not ready, moves on to the slot's next response through AdManager.showBanner with the same
 * activity, container and listener. The caller gets onAdError only when no further response is
 * left.
 */
package com.to.adsdk.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.splash.TASplashAd;
import com.galnonix.api.splash.TASplashAdEventListener;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.callback.SplashCallback;
import com.to.adsdk.loader.TaAdLoader;
import com.to.base.common.Logger;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

import java.util.HashMap;
import java.util.Map;

public class TaSplashAdWrap extends SplashAdWrap<TASplashAd> {
    private static final String TAG = "TASplashAdWrap";
    private TASplashAd splashAd;
    private SplashCallback listener;
    private ViewGroup container;

    /**
     * Wraps an already created TASplashAd with no load listener; listener stays null, so show
     * skips every caller callback and only the TaAdLoader reports run.
     */
    public TaSplashAdWrap(AdSlot2 adSlot, TASplashAd splashAd) {
        super(adSlot);
        this.splashAd = splashAd;
    }

    public TaSplashAdWrap(Activity activity, AdSlot2 adSlot, ViewGroup container, SplashCallback listener) {
        super(adSlot);
        this.listener = listener;
        // Taken at construction, so the reported load duration runs from here, not from loadAd, to
        // onAdLoaded.
        long startLoadTime = System.currentTimeMillis();
        splashAd = new TASplashAd(activity, getAdId(), new TAAdLoadListener() {

            @Override
            public void onAdLoaded(TAAdInfo adInfo) {
                Logger.d("ToSdk",TAG, "onAdLoaded");

                // Reported before the ready check, so the duration is sent even when the ad then
                // falls back or ends with an error.
                TaAdLoader.getInstance().reportLoadDuration("10",ad,System.currentTimeMillis() - startLoadTime,adInfo);
                // isValid() returns the SDK's ready flag. A loaded ad that is not ready falls
                // back to the next response, or ends with -9992.
                if (isValid()){
                    if (listener != null) {
                        listener.onAdLoaded(TaSplashAdWrap.this,toAdResult(null));
                    }
                }else {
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
            public void onAdError(TAAdError taAdError) {
                Logger.d("ToSdk",TAG, "onNoAdError", taAdError);
                // The error is reported before any fallback, so a later response may also report
                // its own result.
                TaAdLoader.getInstance().reportLoadError("10",adSlot,taAdError);
                if (adSlot.hasNextResponse()){
                    AdManager.getInstance().showBanner(activity,adSlot,container,listener);
                }else {
                    // A null taAdError with no further response ends the load without telling the
                    // caller.
                    if (listener != null && taAdError != null) {
                        listener.onAdError(new AdErrorInfo(taAdError),toAdResult(null));
                    }
                }
            }
        });


    }

    private AdReportInfo toAdResult(TAAdInfo adInfo) {
        return TaAdLoader.getInstance().buildLoadEvent(ad,adInfo);
    }


    @Override
    public boolean isValid() {
        return splashAd.isAdReady();
    }

    /**
     * Positive getPriority() and getAdType() values go into the size_width and size_height extras,
     * and zero or negative ones are left out. The extras are set before loadAd so the request
     * carries them, and the 9000000038 event is reported once the request starts.
     */
    public void loadAd() {
        Map<String,Object> extra = new HashMap<>();
        if (ad.getPriority() > 0){
            extra.put("size_width",ad.getPriority());
        }
        if (ad.getAdType() > 0){
            extra.put("size_height",ad.getAdType());
        }
        splashAd.setExtra(extra);
        splashAd.loadAd();
        TaAdLoader.getInstance().reportLoadSuccess("9000000038","10",ad,null);
    }

    @Override
    public TASplashAd getAd() {
        return splashAd;
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // A null or finishing activity makes show a silent no-op with no callback.
        if (activity != null && !activity.isFinishing()){
            if (isValid()){
                this.container = container;
                // Attached only here, after the ready check and before show, so click, show and
                // dismiss events reach the caller only for ads shown through this method.
                splashAd.setAdEventListener(new TASplashAdEventListener(){

                    @Override
                    public void onAdClick(TAAdInfo taAdInfo) {
                        Logger.d("ToSdk",TAG, "onAdClick");
                        if (listener != null){
                            listener.onAdClick(toAdResult(taAdInfo));
                        }
                        TaAdLoader.getInstance().reportLoadSuccess("9000000042","10",ad,taAdInfo);
                    }

                    @Override
                    public void onAdDismiss(TAAdInfo taAdInfo) {
                        Logger.d("ToSdk",TAG, "onAdDismiss");
                        if (listener != null){
                            listener.onAdClose(toAdResult(taAdInfo));
                        }

                    }

                    @Override
                    public void onAdShow(TAAdInfo taAdInfo) {
                        AdReportInfo adReportInfo = toAdResult(taAdInfo);
                        Logger.d("ToSdk",TAG, "onAdShow");
                        if (listener != null){
                            listener.onAdShow(adReportInfo);
                        }
                        TaAdLoader.getInstance().reportLoadSuccess("9000000041","10",ad,taAdInfo);
                    }
                });
                // Uses the field just assigned, which holds the container argument of this call.
                splashAd.show(activity,this.container);
            }else {
                if (listener != null) {
                    listener.onAdError(new AdErrorInfo(1, String.valueOf(-9992),"ad not ready"),toAdResult(null));
                }
            }
        }
    }
}
