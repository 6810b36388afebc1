/*
 * Base class with empty methods, so a caller overrides only the interstitial events it needs.
 * Besides the InterstitialListener events, it adds pause, load error and a result hook that
 * receives an InterstitialAdPresenter and a fromCache flag.
 */
package continue_.strictfp_.for_.interstitial;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

public class InterstitialListenerAdapter implements InterstitialListener {
    @Override
    public void onClose(AdReportInfo info) {

    }

    @Override
    public void onVideoEnd(AdReportInfo info) {

    }

    public void onPause(AdReportInfo reportInfo) {
    }

    @Override
    public void onClicked(AdReportInfo info) {

    }

    @Override
    public void onVideoStart(AdReportInfo info) {

    }

    @Override
    public void onVideoError(AdReportInfo info, AdErrorInfo error) {

    }

    public void onError(AdErrorInfo error, AdReportInfo reportInfo) {
    }

    public void onResult(InterstitialAdPresenter presenter, AdReportInfo reportInfo, boolean fromCache) {
    }


    @Override
    public void onShow(AdReportInfo info) {

    }
}
