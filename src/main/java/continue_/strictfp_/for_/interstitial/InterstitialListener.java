/*
 * Display events an AdWrap reports while showing an interstitial: close, video start and end,
 * click, video error and shown.
 */
package continue_.strictfp_.for_.interstitial;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

public interface InterstitialListener {
    void onClose(AdReportInfo info);

    void onVideoEnd(AdReportInfo info);

    void onClicked(AdReportInfo info);

    void onVideoStart(AdReportInfo info);

    void onVideoError(AdReportInfo info, AdErrorInfo error);

    void onShow(AdReportInfo info);
}
