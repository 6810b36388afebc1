/*
 * Base class for banner event callbacks with every method empty, so a host overrides only the
 * events it needs; BannerAd hands it to each BannerAdWrap it binds.
 */
package continue_.strictfp_.for_.banner;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

/**
 * banner广告事件
 */
public class BannerAdHost {
    // 广告展示
    public void onBannerShow(AdReportInfo reportInfo) {
    }

    // 广告点击
    public void onBannerClick(AdReportInfo reportInfo) {
    }

    // 广告曝光
    public void onBannerExpose(AdReportInfo reportInfo) {
    }

    // 广告错误
    public void onBannerError(AdErrorInfo errorInfo, AdReportInfo reportInfo) {
    }

    // 广告可用
    public void onBannerReady(BannerAd ad, AdReportInfo reportInfo, boolean fromCache) {
    }

    // 广告结束
    public void onBannerClosed(AdReportInfo reportInfo) {
    }

    /**
     * Called when the banner fails to render, with the error and the report for that ad.
     */
    public void onBannerRenderFail(AdErrorInfo errorInfo, AdReportInfo reportInfo) {}

    // 广告刷新
    public void onBannerRefresh(AdReportInfo reportInfo){}

    // The banner's view was destroyed (ATBannerAdWrap.destroy2, a second later).
    public void onBannerRemoved(AdReportInfo reportInfo) {}

}
