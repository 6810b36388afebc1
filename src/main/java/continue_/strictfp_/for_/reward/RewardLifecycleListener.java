/*
 * Narrower callback set covering only the start, end and failure of reward-video playback.
 */
package continue_.strictfp_.for_.reward;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

public interface RewardLifecycleListener {

    void onPlayStart(AdReportInfo info);

    void onPlayEnd(AdReportInfo info);

    void onPlayFailed(AdErrorInfo error, AdReportInfo reportInfo);

}
