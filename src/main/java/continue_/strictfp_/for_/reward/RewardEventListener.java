/*
 * Events a RewardAdWrap reports while showing a rewarded video; RewardVideoPresenter implements it
 * to forward each to a RewardListenerAdapter.
 */
package continue_.strictfp_.for_.reward;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

public interface RewardEventListener {
    void onPlayClicked(AdReportInfo info);

    void onAdShow(AdReportInfo info);

    void onClosed(AdReportInfo info);

    void onStart(AdReportInfo info);

    void onPlayEnd(AdReportInfo info);

    void onPlayFailed(AdReportInfo info, AdErrorInfo error);

    void onReward(AdReportInfo info);
}
