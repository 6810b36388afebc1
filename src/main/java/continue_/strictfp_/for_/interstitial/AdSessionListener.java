/*
 * Callback set for an interstitial load session: ready, handing over an InterstitialAdPresenter to
 * show, or failure with error info.
 */
package continue_.strictfp_.for_.interstitial;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

public interface AdSessionListener {

    void onReady(AdReportInfo reportInfo);

    void onAttach(InterstitialAdPresenter presenter, AdReportInfo reportInfo);

    void onFailed(AdErrorInfo error, AdReportInfo reportInfo);
}
