/*
 * Shows a loaded rewarded video and relays its events to a RewardListenerAdapter. When built from
 * an InterstitialAdPresenter, it hands show straight to that presenter instead. In the direct
 * mode, show runs showVideo on the UI thread. showVideo gives the RewardAdWrap a
 * RewardEventListener that logs each event and forwards it to the adapter's matching method,
 * passing on the close event only the first time.
 */
package continue_.strictfp_.for_.reward;

import android.app.Activity;

import com.to.adsdk.ad.reward.RewardAdWrap;
import com.to.base.common.Logger;
import com.to.base.common.ThreadUtil;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.interstitial.InterstitialAdPresenter;

public class RewardVideoPresenter {
    private static final String TAG = "ToRewardVideoAd2";
    /**
     * The rewarded-video wrapper that performs display; null when built by the delegating
     * constructor.
     */
    private RewardAdWrap adLoader;
    private RewardListenerAdapter listener;
    // The close event is forwarded only once.
    private boolean rewardClosed = false;
    private InterstitialAdPresenter interstitialPresenter;
    /**
     * Set only by the interstitial constructor; adLoader and listener then stay null and every
     * show goes to the interstitial presenter.
     */
    private boolean delegated = false;

    public RewardVideoPresenter(RewardAdWrap adLoader, RewardListenerAdapter listener) {
        this.adLoader = adLoader;
        this.listener = listener;
    }

    private void showVideo(Activity activity) {
        adLoader.showAd(activity, new RewardEventListener() {
            @Override
            public void onPlayClicked(AdReportInfo reportInfo) {
                Logger.info("ToSdk", TAG, "onRewardedVideoAdPlayClicked");
                if (listener != null) {
                    listener.onPlayClicked(reportInfo);
                }
            }

            @Override
            public void onAdShow(AdReportInfo reportInfo) {
                Logger.info("ToSdk", TAG, "onAdShow");
                if (listener != null) {
                    listener.onAdShown(reportInfo);
                }
            }

            @Override
            public void onClosed(AdReportInfo reportInfo) {
                // The flag is never reset, so after the first close, later closes from the same
                // presenter, including from a later show, are not forwarded.
                if (!rewardClosed) {
                    rewardClosed = true;
                    Logger.info("ToSdk", TAG, "onRewardedVideoAdClosed");
                    if (listener != null) {
                        listener.onAdClosed(reportInfo);
                    }
                }

            }

            @Override
            public void onStart(AdReportInfo reportInfo) {
                Logger.info("ToSdk", TAG, "onRewardedVideoAdPlayStart");
                if (listener != null) {
                    listener.onVideoPlayStart(reportInfo);
                }
            }

            @Override
            public void onPlayEnd(AdReportInfo reportInfo) {
                Logger.info("ToSdk", TAG, "onRewardedVideoAdPlayEnd");
                if (listener != null) {
                    listener.onVideoComplete(reportInfo);
                }
            }

            @Override
            public void onReward(AdReportInfo reportInfo) {
                Logger.info("ToSdk", TAG, "onReward");
                if (listener != null) {
                    listener.onRewarded(reportInfo);
                }
            }

            @Override
            public void onPlayFailed(AdReportInfo reportInfo, AdErrorInfo errorInfo) {
                Logger.info("ToSdk", TAG, "onRewardedVideoAdPlayFailed");
                if (listener != null) {
                    listener.onPlayFailed(reportInfo, errorInfo);
                }
            }
        });
    }

    public void show(Activity activity) {
        // The delegate's boolean result is discarded, so the caller gets no sign whether showing
        // started.
        if (delegated && interstitialPresenter != null) {
            interstitialPresenter.show(activity);
            return;
        }
        // A null activity or wrapper returns quietly, with no callback to the adapter.
        if (activity == null || adLoader == null) {
            return;
        }

        // Off the UI thread, display is posted with runOnUiThread and show returns before it runs.
        if (ThreadUtil.isMainThread()) {
            showVideo(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showVideo(activity);
                }
            });
        }
    }

    /**
     * The result can only show the given interstitial. No RewardListenerAdapter is attached, so
     * reward callbacks never reach an adapter through this presenter.
     */
    public RewardVideoPresenter(InterstitialAdPresenter presenter) {
        delegated = true;
        interstitialPresenter = presenter;
    }
}
