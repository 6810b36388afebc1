package ad.captor;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.to.adsdk.ad.reward.TtRewardAdWrap;
import com.to.adsdk.ad.splash.ToutiaoSplashAdWrap;
import com.to.adsdk.char_.nativead.TouTiaoFeedAdWrap;
import com.to.adsdk.interstitial.TtFullScreenVideoWrap;
import com.to.base.network2.AdDetails;

import app.ad.config.AdConfig;
import app.ad.config.AdConfigManager;
import continue_.strictfp_.ad.AdReportInfo;

/**
 * 头条检测抓取广告信息. The config group is chosen by the Pangle SDK version and the ad type code.
 */
public class TtCaptor {

    public AdDetails fetchSplashAd(String slotId, AdReportInfo adReportInfo, ToutiaoSplashAdWrap adWrap) {
        return capture("10", adWrap.getAd());
    }

    public AdDetails fetchNativeFeedAd(String slotId, AdReportInfo adReportInfo, TouTiaoFeedAdWrap adWrap) {
        return capture("11", adWrap.getFeedAd());
    }

    public AdDetails fetchRewardVideo(String slotId, AdReportInfo adReportInfo, TtRewardAdWrap adWrap) {
        return capture("14", adWrap.getAd());
    }

    public AdDetails fetchFullScreenAd(String slotId, AdReportInfo adReportInfo, TtFullScreenVideoWrap adWrap) {
        return capture("13", adWrap.getAd());
    }

    private AdDetails capture(String type, Object sdkAdObject) {
        AdConfig config = AdConfigManager.getAdvertiserInfoConfig();
        if (config == null || config.toutiaoConfig == null) {
            return null;
        }
        String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
        return CaptorReflect.capture(config.toutiaoConfig.findClassByType(sdkVersion, type), sdkAdObject);
    }
}
