/*
 * Declares the loading contract that a concrete ad backend implements, generic over four wrapper
 * types. Each load method takes a string and report info, most also take one wrapper object, and
 * each returns AdDetails.
 */
package continue_.strictfp_.for_.adloader;

import com.to.adsdk.interstitial.AdWrap;
import com.to.adsdk.char_.nativead.NativeAdWrapBase;
import com.to.adsdk.ad.reward.RewardAdWrap;
import com.to.adsdk.ad.splash.SplashAdWrap;
import com.to.base.network2.AdDetails;
import continue_.strictfp_.ad.AdReportInfo;

public interface AdLoader<S extends SplashAdWrap<?>, N extends NativeAdWrapBase, R extends RewardAdWrap, I extends AdWrap> {
    AdDetails loadAd(String str, AdReportInfo adReportInfo);

    AdDetails loadSplash(String str, AdReportInfo adReportInfo);

    AdDetails loadRewardVideo(String str, AdReportInfo adReportInfo, I i);

    AdDetails loadNative(String str, AdReportInfo adReportInfo, R r);

    AdDetails loadInterstitial(String str, AdReportInfo adReportInfo, S s);

    AdDetails loadBanner(String str, AdReportInfo adReportInfo, N n);
}
