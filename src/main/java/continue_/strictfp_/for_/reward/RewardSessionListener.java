/*
 * Callback set for a reward-video load session: ready, handing over a RewardVideoPresenter to
 * show, or failure with error info.
 */
package continue_.strictfp_.for_.reward;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

public interface RewardSessionListener {

    void onReady(AdReportInfo reportInfo);

    void onAttach(RewardVideoPresenter presenter, AdReportInfo reportInfo);

    void onFailed(AdErrorInfo error, AdReportInfo reportInfo);
}
