package withdraw.page;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.reward.RewardVideoPresenter;

/**
 * Listener for the card and withdraw pages. Each event hook has an empty default, so callers
 * override only what they need, while onProgress and onFailure are abstract and must be
 * implemented. The manager stores one instance statically and calls onFailure directly when the
 * card reward is unavailable.
 */
public abstract class WithdrawPageListener {
    public void onRecordClick(AdReportInfo adReportInfo) {
    }

    public void onBalanceClick(AdReportInfo adReportInfo) {
    }

    public void onRedPacketClick(AdReportInfo adReportInfo) {

    }

    public void onReady() {
    }

    public void onCardClick(AdReportInfo adReportInfo) {
    }

    public void onCompleted(RewardVideoPresenter presenter, AdReportInfo adReportInfo, boolean b) {
    }

    public void onPairAction(AdReportInfo adReportInfo, AdErrorInfo adErrorInfo) {
    }

    public void onFinalStep(AdReportInfo adReportInfo) {
    }

    public void onStart(AdReportInfo adReportInfo) {
    }

    public void onSwap(AdErrorInfo adErrorInfo, AdReportInfo adReportInfo) {
    }

    public void onConfirm(AdReportInfo adReportInfo) {
    }

    public abstract void onProgress(float progress, float target);

    public abstract void onFailure(String error);

}
