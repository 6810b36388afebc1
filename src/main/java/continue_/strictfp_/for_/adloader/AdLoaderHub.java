/*
 * Process-wide entry point that forwards interstitial, banner, native and reward-video load
 * requests to one AdLoader installed through setDelegate. Until a delegate is set, every
 * forwarding call silently does nothing, so setDelegate must run before loads are expected. The
 * AdDetails returned by each delegate call is discarded, so callers of the hub get no result back.
 */
package continue_.strictfp_.for_.adloader;

import com.to.adsdk.interstitial.AdWrap;
import com.to.adsdk.char_.nativead.NativeAdWrapBase;
import com.to.adsdk.ad.reward.RewardAdWrap;
import com.to.adsdk.ad.splash.SplashAdWrap;
import continue_.strictfp_.ad.AdReportInfo;

public class AdLoaderHub {
    public static AdLoaderHub getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Raw-typed so any AdLoader parameterisation can be installed; a later setDelegate replaces
     * the earlier one.
     */
    private AdLoader delegate;

    private AdLoaderHub() {
    }

    public void setDelegate(AdLoader adLoader) {
        this.delegate = adLoader;
    }


    public void loadInterstitial(String str, AdReportInfo adReportInfo, SplashAdWrap adWrap) {
        // Reading the field once into a local makes the null check and the call use the same
        // delegate, even if setDelegate changes it between them.
        AdLoader adLoader = this.delegate;
        if (adLoader != null) {
            adLoader.loadInterstitial(str, adReportInfo, adWrap);
        }
    }


    public void loadBanner(String str, AdReportInfo adReportInfo, NativeAdWrapBase nativeAdWrapBase) {
        AdLoader adLoader = this.delegate;
        if (adLoader != null) {
            adLoader.loadBanner(str, adReportInfo, nativeAdWrapBase);
        }
    }

    public void loadNative(String str, AdReportInfo adReportInfo, RewardAdWrap rewardAdWrap) {
        AdLoader adLoader = this.delegate;
        if (adLoader != null) {
            adLoader.loadNative(str, adReportInfo, rewardAdWrap);
        }
    }

    public void loadRewardVideo(String str, AdReportInfo adReportInfo, AdWrap adWrap) {
        AdLoader adLoader = this.delegate;
        if (adLoader != null) {
            adLoader.loadRewardVideo(str, adReportInfo, adWrap);
        }
    }

    /**
     * Lazy holder: INSTANCE is built when getInstance first touches Holder, relying on JVM class
     * initialisation to create it once.
     */
    private static class Holder {
        private static final AdLoaderHub INSTANCE = new AdLoaderHub();
    }
}
