/*
 * Lets a reward-video listener be driven by interstitial ad callbacks. Each override first runs
 * the interstitial adapter's own handling, then, if a delegate is set, calls the matching
 * reward-style method. The names differ between the two listener types, so the pairing is fixed
 * here: close also triggers onRewarded, pause calls onStart, and an interstitial presenter is
 * wrapped in a RewardVideoPresenter before it is passed on.
 */
package app.melsarel.chain;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.interstitial.InterstitialAdPresenter;
import continue_.strictfp_.for_.interstitial.InterstitialListenerAdapter;
import continue_.strictfp_.for_.reward.RewardListenerAdapter;
import continue_.strictfp_.for_.reward.RewardVideoPresenter;

public class ForwardingListener extends InterstitialListenerAdapter {

    /**
     * May be null; each callback checks it, so a null adapter leaves only the inherited
     * interstitial behaviour.
     */
    private RewardListenerAdapter delegate;

    public ForwardingListener(RewardListenerAdapter adapter) {
        this.delegate = adapter;
    }

    @Override
    public void onClose(AdReportInfo adReportInfo) {
        super.onClose(adReportInfo);
        if (delegate != null) {
            // Closed is reported before rewarded, and the reward follows every close whether or
            // not onVideoEnd was seen.
            delegate.onAdClosed(adReportInfo);
            delegate.onRewarded(adReportInfo);
        }
    }

    @Override
    public void onVideoEnd(AdReportInfo adReportInfo) {
        super.onVideoEnd(adReportInfo);
        if (delegate != null) {
            delegate.onVideoComplete(adReportInfo);
        }
    }

    @Override
    public void onPause(AdReportInfo adReportInfo) {
        super.onPause(adReportInfo);
        if (delegate != null) {
            delegate.onStart(adReportInfo);
        }
    }

    @Override
    public void onClicked(AdReportInfo adReportInfo) {
        super.onClicked(adReportInfo);
        if (delegate != null) {
            delegate.onPlayClicked(adReportInfo);
        }
    }

    @Override
    public void onVideoError(AdReportInfo adReportInfo, AdErrorInfo adErrorInfo) {
        super.onVideoError(adReportInfo, adErrorInfo);
        if (delegate != null) {
            delegate.onPlayFailed(adReportInfo, adErrorInfo);
        }
    }

    @Override
    public void onResult(InterstitialAdPresenter presenter, AdReportInfo adReportInfo, boolean fromCache) {
        super.onResult(presenter, adReportInfo, fromCache);
        if (delegate != null) {
            // A new wrapper is built on each result, so the delegate gets a different presenter
            // object per call.
            delegate.onResult(new RewardVideoPresenter(presenter), adReportInfo, fromCache);
        }
    }

    @Override
    public void onShow(AdReportInfo adReportInfo) {
        super.onShow(adReportInfo);
        if (delegate != null) {
            delegate.onAdShown(adReportInfo);
        }
    }

    @Override
    public void onError(AdErrorInfo adErrorInfo, AdReportInfo adReportInfo) {
        super.onError(adErrorInfo, adReportInfo);
        if (delegate != null) {
            // Both listeners take the error info first, so the arguments pass through in the same
            // order.
            delegate.onError(adErrorInfo, adReportInfo);
        }
    }

    @Override
    public void onVideoStart(AdReportInfo adReportInfo) {
        super.onVideoStart(adReportInfo);
        if (delegate != null) {
            delegate.onVideoPlayStart(adReportInfo);
        }
    }

}
