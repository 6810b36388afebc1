/*
 * Callbacks for a splash ad's lifecycle (request, load, show, click, skip, dismissal and error),
 * each receiving the ad's report info.
 */
package continue_.strictfp_.for_.splash;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

public interface SplashAdListener {
    void onAdClicked(AdReportInfo info);
    void onAdShown(AdReportInfo info);
    void onAdSkipped(AdReportInfo info);
    void onAdDismissed(AdReportInfo info);
    void onAdRequest(AdReportInfo info);
    void onAdError(AdErrorInfo errorInfo, AdReportInfo reportInfo);
    void onAdLoaded(AdReportInfo info);
}
