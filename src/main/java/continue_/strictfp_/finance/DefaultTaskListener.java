/*
 * Callback base for a task whose events include ad load, show, click, close, completion and reward
 * verification. Subclasses must handle progress and failure, while onTaskStart and the ad hooks
 * are empty, so a subclass overrides only the events it needs. Each ad hook receives the
 * AdReportInfo of the ad involved. The two error hooks also take AdErrorInfo, but onAdShowError
 * and onAdError take the arguments in opposite order.
 */
package continue_.strictfp_.finance;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.reward.RewardVideoPresenter;

public abstract class DefaultTaskListener {

    /**
     * 任务开始运行
     */
    public void onTaskStart() {
    }

    /**
     * 任务进度
     *
     * @param cur   当前
     * @param count 总数
     */
    public abstract void onProgress(float cur, float count);

    /**
     * 任务失败
     *
     * @param errMsg 失败原因
     */
    public abstract void onFailure(String errMsg);


    public void onAdLoad(AdReportInfo adInfo) {

    }

    public void onAdLoadSuccess(AdReportInfo adInfo) {

    }

    public void onAdDismiss(AdReportInfo adInfo) {

    }

    public void onAdClose(AdReportInfo adInfo) {

    }

    public void onAdComplete(AdReportInfo adInfo) {

    }

    public void onAdShow(AdReportInfo adInfo) {
    }

    public void onAdShowError(AdErrorInfo errorinfo, AdReportInfo adInfo) {

    }

    public void onAdClick(AdReportInfo adInfo) {

    }

    public void onAdError(AdReportInfo adInfo, AdErrorInfo errorinfo) {

    }

    public void onRewardVerify(RewardVideoPresenter adPresenter, AdReportInfo adInfo, boolean rewardVerified) {

    }
}
