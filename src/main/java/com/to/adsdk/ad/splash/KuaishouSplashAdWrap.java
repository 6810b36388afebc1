/*
 * Loads and shows a Kuaishou splash ad and relays its events to a SplashCallback. loadAd needs a
 * wrap built from an activity, slot, position id and callback. It asks the Kuaishou load manager
 * for a splash ad, then either stores the ad and calls onAdLoaded or, on error, hands off to the
 * slot's next response or calls onAdError. show checks isValid, gets the ad as a Fragment with an
 * interaction listener, and puts that fragment into the container. It reports clicks and the first
 * show start through KsAdLoader.
 */
package com.to.adsdk.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.callback.SplashCallback;
import com.to.adsdk.loader.KsAdLoader;
import com.to.base.common.Logger;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

public class KuaishouSplashAdWrap extends SplashAdWrap<KsSplashScreenAd> {
    private static final String TAG = "KSSplashAdWrap";
    /**
     * Set by the first constructor or by a successful load. It is null until then, which keeps
     * isValid false.
     */
    private KsSplashScreenAd splashAd;
    private Activity activity;
    private SplashCallback callback;
    private long posId;
    /**
     * Guards onAdShowStart and is never reset, so only the first show start of this wrap is
     * reported.
     */
    private boolean showStarted;

    /**
     * Wraps an already loaded ad. Activity, callback and posId stay unset, so callbacks are
     * skipped and a loadAd call would build its scene with position 0.
     */
    public KuaishouSplashAdWrap(AdSlot2 ad, KsSplashScreenAd splashAd) {
        super(ad);
        this.splashAd = splashAd;
    }

    @Override
    public KsSplashScreenAd getAd() {
        return splashAd;
    }

    public KuaishouSplashAdWrap(Activity activity, AdSlot2 ad, long posId, SplashCallback callback) {
        super(ad);
        this.activity = activity;
        this.callback = callback;
        this.posId = posId;
    }

    /**
     * The container is used only when a failed load falls back to the slot's next response.
     */
    public void loadAd(ViewGroup container) {
        KsScene scene = new KsScene.Builder(posId).build();
        if (KsAdSDK.getLoadManager() != null) {
            long startTime = System.currentTimeMillis();
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String message) {
                    Logger.e("ToSdk", TAG, "loadSplashAd onError", code, message, getAdId());
                    KsAdLoader.getInstance().reportLoadError("10", ad, code);
                    if (ad.hasNextResponse()) {
                        // 当前广告源失败时交给下一个广告源加载
                        AdManager.getInstance().showBanner(activity, ad, container, callback);
                    } else {
                        if (callback != null) {
                            callback.onAdError(
                                    new AdErrorInfo(3, String.valueOf(code), message),
                                    buildReport());
                        }
                    }
                }

                @Override
                public void onRequestResult(int i) {

                }

                @Override
                public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad) {
                    Logger.i("ToSdk", TAG,"loadSplashAd onSplashScreenAdLoad");
                    // Duration runs from just before the load call to the ad's arrival. For
                    // example, a call at 1000 ms and a load at 1350 ms reports 350.
                    KsAdLoader.getInstance().reportLoadDuration("10", KuaishouSplashAdWrap.this.ad,
                            System.currentTimeMillis() - startTime);
                    // May be null. isValid then stays false, and show reports "ad not ready".
                    splashAd = ad;
                    if (callback != null) {
                        callback.onAdLoaded(KuaishouSplashAdWrap.this, buildReport());
                    }
                }
            });
            // Reported once the load call returns, whatever the load's outcome.
            KsAdLoader.getInstance().reportLoadSuccess("9000000038", "10", ad);
        } else {
            Logger.e("ToSdk", TAG, "KsAdSDK.getLoadManager() is null");
        }
        // Fires even when the load manager is null. In that case no load is started and the
        // "ad not ready" error follows.
        if (callback != null) {
            callback.onAdRequest(buildReport());
            // The load manager is fetched a second time here. When it is null, the caller sees
            // onAdRequest and then the error right away.
            if (KsAdSDK.getLoadManager() == null) {
                callback.onAdError(new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"), buildReport());
            }
        }
        Logger.i("ToSdk","KSSplashAdWrap","开始加载 开屏广告", posId);
    }

    @Override
    public boolean isValid() {
        // Requires both a non-null ad and Kuaishou's own enabled flag.
        return splashAd != null && splashAd.isAdEnable();
    }

    private AdReportInfo buildReport() {
        return KsAdLoader.getInstance().buildLoadEvent(ad);
    }

    @Override
    public void show(Activity context, ViewGroup splashContainer) {
        // With no usable ad the error goes to the callback and nothing is added to the container.
        if (!isValid()) {
            if (callback != null) {
                callback.onAdError(new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"), buildReport());
            }
            return;
        }
        // Kuaishou renders the ad as a Fragment, and the listener passed here receives that
        // fragment's display events.
        Fragment fragment = splashAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.i("ToSdk", TAG, "loadSplashAd onAdClicked");
                KsAdLoader.getInstance().reportLoadSuccess("9000000042", "10", ad);
                if (callback != null) {
                    callback.onAdClick(buildReport());
                }
            }

            @Override
            public void onAdShowError(int i, String s) {
                Logger.i("ToSdk", TAG,"loadSplashAd onAdShowError", i, s);
                if (callback != null) {
                    callback.onAdError(new AdErrorInfo(3, String.valueOf(i), s), buildReport());
                }
            }

            @Override
            public void onAdShowStart() {
                // 只处理第一次展示回调
                if (showStarted) {
                    return;
                }
                showStarted = true;
                Logger.i("ToSdk", TAG,"loadSplashAd onAdShowStart");
                KsAdLoader.getInstance().reportLoadSuccess("9000000041", "10", ad);
                if (callback != null) {
                    callback.onAdShow(buildReport());
                }
            }

            @Override
            public void onAdShowEnd() {
                Logger.i("ToSdk", TAG,"loadSplashAd onAdShowEnd");
                // Both the natural end and a skip lead to onAdClose, and neither sends an event
                // report.
                if(callback!=null) {
                    callback.onAdClose(buildReport());
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }

            @Override
            public void onSkippedAd() {
                Logger.i("ToSdk", TAG,"loadSplashAd onSkippedAd");
                if (callback != null) {
                    callback.onAdClose(buildReport());
                }

            }
        });
        // Only a FragmentActivity can host the fragment. Otherwise the ad is not shown and no
        // error callback is made. The container needs a view id for replace, and
        // commitAllowingStateLoss lets the commit go through even after the activity's state is
        // saved.
        if (context instanceof FragmentActivity) {
            Logger.i("ToSdk", TAG,"loadSplashAd replace fragment");
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .replace(splashContainer.getId(), fragment)
                    .commitAllowingStateLoss();
        } else {
            Logger.e("ToSdk", TAG,"loadSplashAd activity is not extend FragmentActivity");
        }
    }
}
