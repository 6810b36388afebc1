/*
 * Base class with empty methods, so a caller overrides only the reward-ad events it needs.
 * RewardVideoPresenter calls some under names that differ from the RewardEventListener events it
 * receives: onStart arrives as onVideoPlayStart, onPlayEnd as onVideoComplete and onReward as
 * onRewarded.
 */
package continue_.strictfp_.for_.reward;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

public class RewardListenerAdapter {

    public void onAdClosed(AdReportInfo reportInfo) {
    }

    public void onPlayClicked(AdReportInfo reportInfo) {
    }

    public void onVideoPlayStart(AdReportInfo reportInfo) {
    }

    public void onStart(AdReportInfo reportInfo) {
    }

    public void onRewarded(AdReportInfo reportInfo) {
    }

    public void onAdShown(AdReportInfo reportInfo) {
    }

    public void onPlayFailed(AdReportInfo reportInfo, AdErrorInfo errorInfo) {
    }

    public void onError(AdErrorInfo errorInfo, AdReportInfo reportInfo) {

    }

    public void onResult(RewardVideoPresenter presenter, AdReportInfo reportInfo, boolean fromCache) {

    }

    public void onVideoComplete(AdReportInfo adReportInfo) {

    }
}
