/*
 * Loads and shows a Tencent (GDT) splash ad and relays SplashADListener events to a
 * SplashCallback. The constructor that takes a callback creates the SplashAD and its listener
 * right away. loadAd then fetches without displaying and signals the request, and show later
 * displays the fetched ad in a container. When no ad comes back, the slot hands off to its next
 * response or the callback gets onAdError. Clicks and presents are also sent to GdtAdLoader as
 * event reports.
 */
package com.to.adsdk.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.callback.SplashCallback;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.base.common.Logger;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.adloader.AdLoaderHub;

public class TencentSplashAdWrap extends SplashAdWrap<SplashAD> {
    private static final String TAG = "GDTSplashAdWrap";
    private SplashAD splashAd;
    private SplashCallback callback;

    /**
     * Wraps an existing SplashAD without a callback. This class attaches no listener to it, so no
     * callbacks come from here.
     */
    public TencentSplashAdWrap(AdSlot2 ad, SplashAD splashAD) {
        super(ad);
        this.splashAd = splashAD;
    }

    @Override
    public boolean isValid() {
        // Checks only that the ad exists, so it is true as soon as the constructor has run, before
        // any fetch completes.
        return splashAd != null;
    }

    public void loadAd() {
        Logger.i("ToSdk", TAG,"开始加载 开屏广告", getTitle(), getAdId());
        // fetchAdOnly loads without displaying; display happens later, when show calls showAd.
        splashAd.fetchAdOnly();
        if (callback != null) {
            callback.onAdRequest(buildReport());
        }
        GdtAdLoader.getInstance().reportEvent("9000000038", "10", ad);
    }

    public TencentSplashAdWrap(Activity activity, AdSlot2 adSlot2, ViewGroup container, SplashCallback callback) {
        super(adSlot2);
        this.callback = callback;
        // Captured at construction, so the load time reported in onADLoaded also counts any delay
        // before loadAd is called.
        final long startTime = System.currentTimeMillis();
        splashAd = new SplashAD(activity, getAdId(), new SplashADListener() {
            @Override
            public void onADClicked() {
                Logger.d("ToSdk", TAG, "onADClicked");
                if (callback != null) {
                    callback.onAdClick(buildReport());
                }
                GdtAdLoader.getInstance().reportEvent("9000000042", "10", adSlot2);
            }

            @Override
            public void onADDismissed() {
                // Dismissal is the only event that becomes onAdClose; exposure and ticks are only
                // logged.
                Logger.d("ToSdk", TAG, "onADDismissed");
                if(callback != null) {
                    callback.onAdClose(buildReport());
                }
            }

            @Override
            public void onADExposure() {
                Logger.d("ToSdk", TAG, "onADExposure");
            }

            @Override
            public void onADPresent() {
                Logger.d("ToSdk", TAG, "onADPresent");
                if (callback != null) {
                    callback.onAdShow(buildReport());
                }
                GdtAdLoader.getInstance().reportEvent("9000000041", "10", adSlot2);
            }

            @Override
            public void onADTick(long l) {
                Logger.d("ToSdk", TAG, "onADTick",l);
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.d("ToSdk", TAG, "onNoAD", adError.getErrorCode(), adError.getErrorMsg());
                GdtAdLoader.getInstance().reportLoadError("10", adSlot2, adError);
                if (adSlot2.hasNextResponse()) {
                    // 当前广告源失败时交给下一个广告源加载
                    AdManager.getInstance().showBanner(activity, adSlot2, container, callback);
                } else {
                    // The GDT error code is passed as a string together with its message.
                    if (callback != null && adError != null) {
                        callback.onAdError(
                                new AdErrorInfo(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()),
                                buildReport());
                    }
                }
            }

            @Override
            public void onADLoaded(long time) {
                Logger.d("ToSdk", TAG, "onADLoaded",time);
                ((AdLoaderHub) null).getInstance().loadInterstitial(getPackageName(), buildReport(), TencentSplashAdWrap.this);
                if (callback != null) {
                    callback.onAdLoaded(TencentSplashAdWrap.this, buildReport());
                }
                GdtAdLoader.getInstance().reportLoadTime("10", adSlot2, System.currentTimeMillis() - startTime);
            }
        });
    }

    @Override
    public SplashAD getAd() {
        return splashAd;
    }

    private AdReportInfo buildReport() {
        return GdtAdLoader.getInstance().createAdInfo(ad);
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // A null or finishing activity returns silently, with no error callback. The activity is
        // otherwise unused because the SplashAD got its activity at construction.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (isValid()) {
            splashAd.showAd(container);
        } else {
            if(callback!=null) {
                callback.onAdError(new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"), buildReport());
            }
        }
    }
}
