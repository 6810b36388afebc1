package ad.captor;

import com.to.adsdk.ad.reward.KsRewardAdWrap;
import com.to.adsdk.ad.reward.QqRewardAdWrap;
import com.to.adsdk.ad.reward.RewardAdWrap;
import com.to.adsdk.ad.reward.TopOnRewardVideoAdWrap;
import com.to.adsdk.ad.reward.TtRewardAdWrap;
import com.to.adsdk.ad.splash.AnythinkSplashAdWrap;
import com.to.adsdk.ad.splash.KuaishouSplashAdWrap;
import com.to.adsdk.ad.splash.SplashAdWrap;
import com.to.adsdk.ad.splash.TencentSplashAdWrap;
import com.to.adsdk.ad.splash.ToutiaoSplashAdWrap;
import com.to.adsdk.char_.nativead.AnyThinkNativeAdWrap;
import com.to.adsdk.char_.nativead.GDTNativeUnifiedAdWrap;
import com.to.adsdk.char_.nativead.NativeAdWrapBase;
import com.to.adsdk.char_.nativead.TouTiaoFeedAdWrap;
import com.to.adsdk.interstitial.AdWrap;
import com.to.adsdk.interstitial.AtInterstitialWrap;
import com.to.adsdk.interstitial.GdtInterstitialWrap;
import com.to.adsdk.interstitial.KsFullScreenVideoWrap;
import com.to.adsdk.interstitial.TtFullScreenVideoWrap;
import com.to.base.network2.AdDetails;
import com.to.base.network2.ApiClient;

import app.ad.config.AdConfig;
import app.ad.config.AdConfigManager;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.adloader.AdLoader;

/**
 * The AdLoaderHub delegate: hands each loaded ad to the captor of the network that served it
 * (TopOn, Kuaishou, Toutiao, GDT) and reports what was captured, while the capture switch of the
 * advertiser-info config is on.
 */
public class AdCaptorRouter implements AdLoader<SplashAdWrap<?>, NativeAdWrapBase, RewardAdWrap, AdWrap> {

    private final KsCaptorImpl ksCaptor = new KsCaptorImpl();
    private final TopOnCaptorImpl topOnCaptor = new TopOnCaptorImpl();
    private final TtCaptor ttCaptor = new TtCaptor();
    private final GdtCaptor gdtCaptor = new GdtCaptor();

    @Override
    public AdDetails loadAd(String str, AdReportInfo adReportInfo) {
        if (!isCaptureOn()) return null;
        return report(ksCaptor.loadAd(str, adReportInfo), adReportInfo);
    }

    @Override
    public AdDetails loadSplash(String str, AdReportInfo adReportInfo) {
        if (!isCaptureOn()) return null;
        return report(ksCaptor.loadSplash(str, adReportInfo), adReportInfo);
    }

    /** Interstitial or full-screen video. */
    @Override
    public AdDetails loadRewardVideo(String str, AdReportInfo adReportInfo, AdWrap adWrap) {
        if (!isCaptureOn()) return null;
        AdDetails adDetails = null;
        if (adWrap instanceof AtInterstitialWrap) {
            adDetails = topOnCaptor.loadRewardVideo(str, adReportInfo, (AtInterstitialWrap) adWrap);
        } else if (adWrap instanceof KsFullScreenVideoWrap) {
            adDetails = ksCaptor.loadRewardVideo(str, adReportInfo, (KsFullScreenVideoWrap) adWrap);
        } else if (adWrap instanceof TtFullScreenVideoWrap) {
            adDetails = ttCaptor.fetchFullScreenAd(str, adReportInfo, (TtFullScreenVideoWrap) adWrap);
        } else if (adWrap instanceof GdtInterstitialWrap) {
            adDetails = gdtCaptor.fetchInterstitialAd(str, adReportInfo, (GdtInterstitialWrap) adWrap);
        }
        return report(adDetails, adReportInfo);
    }

    /** Reward video. */
    @Override
    public AdDetails loadNative(String str, AdReportInfo adReportInfo, RewardAdWrap adWrap) {
        if (!isCaptureOn()) return null;
        AdDetails adDetails = null;
        if (adWrap instanceof TopOnRewardVideoAdWrap) {
            adDetails = topOnCaptor.loadNative(str, adReportInfo, (TopOnRewardVideoAdWrap) adWrap);
        } else if (adWrap instanceof KsRewardAdWrap) {
            adDetails = ksCaptor.loadNative(str, adReportInfo, (KsRewardAdWrap) adWrap);
        } else if (adWrap instanceof TtRewardAdWrap) {
            adDetails = ttCaptor.fetchRewardVideo(str, adReportInfo, (TtRewardAdWrap) adWrap);
        } else if (adWrap instanceof QqRewardAdWrap) {
            adDetails = gdtCaptor.fetchRewardAd(str, adReportInfo, (QqRewardAdWrap) adWrap);
        }
        return report(adDetails, adReportInfo);
    }

    /** Splash. */
    @Override
    public AdDetails loadInterstitial(String str, AdReportInfo adReportInfo, SplashAdWrap<?> adWrap) {
        if (!isCaptureOn()) return null;
        AdDetails adDetails = null;
        if (adWrap instanceof AnythinkSplashAdWrap) {
            adDetails = topOnCaptor.loadInterstitial(str, adReportInfo, (AnythinkSplashAdWrap) adWrap);
        } else if (adWrap instanceof KuaishouSplashAdWrap) {
            adDetails = ksCaptor.loadInterstitial(str, adReportInfo, (KuaishouSplashAdWrap) adWrap);
        } else if (adWrap instanceof ToutiaoSplashAdWrap) {
            adDetails = ttCaptor.fetchSplashAd(str, adReportInfo, (ToutiaoSplashAdWrap) adWrap);
        } else if (adWrap instanceof TencentSplashAdWrap) {
            adDetails = gdtCaptor.fetchSplashAd(str, adReportInfo, (TencentSplashAdWrap) adWrap);
        }
        return report(adDetails, adReportInfo);
    }

    /** Native. */
    @Override
    public AdDetails loadBanner(String str, AdReportInfo adReportInfo, NativeAdWrapBase adWrap) {
        if (!isCaptureOn()) return null;
        AdDetails adDetails = null;
        if (adWrap instanceof AnyThinkNativeAdWrap) {
            adDetails = topOnCaptor.loadBanner(str, adReportInfo, (AnyThinkNativeAdWrap) adWrap);
        } else if (adWrap instanceof TouTiaoFeedAdWrap) {
            adDetails = ttCaptor.fetchNativeFeedAd(str, adReportInfo, (TouTiaoFeedAdWrap) adWrap);
        } else if (adWrap instanceof GDTNativeUnifiedAdWrap) {
            adDetails = gdtCaptor.fetchNativeAd(str, adReportInfo, (GDTNativeUnifiedAdWrap) adWrap);
        }
        return report(adDetails, adReportInfo);
    }

    private static boolean isCaptureOn() {
        AdConfig config = AdConfigManager.getAdvertiserInfoConfig();
        return config != null && config.switchOn;
    }

    /**
     * Sends captured details with the slot they were shown in to the backend.
     */
    private static AdDetails report(AdDetails adDetails, AdReportInfo adReportInfo) {
        if (adDetails != null) {
            if (adReportInfo != null) {
                adDetails.adPlaceId = adReportInfo.getAdPlatformAdId();
                adDetails.adScene = adReportInfo.getAdScene();
                adDetails.adSource = adReportInfo.getAdSource();
            }
            ApiClient.reportAdvertiserInfo(adDetails, null);
        }
        return adDetails;
    }
}
