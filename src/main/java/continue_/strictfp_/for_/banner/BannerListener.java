/*
 * Callback for the outcome of loading a banner: either a ready BannerAd or an error with its
 * report.
 */
package continue_.strictfp_.for_.banner;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

/**
 * Banner广告加载监听
 */
public interface BannerListener {
    void onBannerLoaded(BannerAd bannerAd, AdReportInfo reportInfo);

    void onBannerFailed(AdErrorInfo errorInfo, AdReportInfo reportInfo);
}
