package ad.captor;

import com.to.adsdk.ad.reward.QqRewardAdWrap;
import com.to.adsdk.ad.splash.TencentSplashAdWrap;
import com.to.adsdk.char_.nativead.GDTNativeUnifiedAdWrap;
import com.to.adsdk.interstitial.GdtInterstitialWrap;
import com.to.base.network2.AdDetails;

import app.ad.config.AdConfig;
import app.ad.config.AdConfigManager;
import continue_.strictfp_.ad.AdReportInfo;

import java.util.List;

/**
 * 广点通检测抓取广告信息. The GDT SDK names no version here, so the first configured group of
 * the ad type is used.
 */
public class GdtCaptor {

    public AdDetails fetchSplashAd(String slotId, AdReportInfo adReportInfo, TencentSplashAdWrap adWrap) {
        AdConfig.PlatformConfig config = getConfig();
        return config == null ? null : CaptorReflect.capture(first(config.splashClasses), adWrap.getAd());
    }

    public AdDetails fetchNativeAd(String slotId, AdReportInfo adReportInfo, GDTNativeUnifiedAdWrap adWrap) {
        AdConfig.PlatformConfig config = getConfig();
        return config == null ? null : CaptorReflect.capture(first(config.nativeClasses), adWrap.getAdData());
    }

    public AdDetails fetchRewardAd(String slotId, AdReportInfo adReportInfo, QqRewardAdWrap adWrap) {
        AdConfig.PlatformConfig config = getConfig();
        return config == null ? null : CaptorReflect.capture(first(config.rewardVideoClasses), adWrap.getAd());
    }

    public AdDetails fetchInterstitialAd(String slotId, AdReportInfo adReportInfo, GdtInterstitialWrap adWrap) {
        AdConfig.PlatformConfig config = getConfig();
        return config == null ? null : CaptorReflect.capture(first(config.interstitialClasses), adWrap.getAd());
    }

    private static AdConfig.PlatformConfig getConfig() {
        AdConfig config = AdConfigManager.getAdvertiserInfoConfig();
        return config == null ? null : config.gdtConfig;
    }

    private static AdConfig.ReflectGroup first(List<AdConfig.ReflectGroup> groups) {
        return groups == null || groups.isEmpty() ? null : groups.get(0);
    }
}
