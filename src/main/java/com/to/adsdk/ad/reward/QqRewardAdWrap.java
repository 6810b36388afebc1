/*
 * Wraps a RewardVideoAD that plays on its own and receives playback events through its own
 * RewardEventListener methods. showAd saves the caller's listener and starts the ad. Each event
 * method then forwards to that saved listener, if there is one, and reports show, click and close
 * through AdEventReporter. The ad can come from the constructor or be attached later with setAd.
 */
package com.to.adsdk.ad.reward;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.VideoAdValidity;
import com.to.adsdk.AdEventReporter;
import com.to.adsdk.AdSlot2;
import com.to.tosdk.SdkConfig3;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.reward.RewardEventListener;

public class QqRewardAdWrap extends RewardAdWrap implements RewardEventListener {

    private RewardVideoAD rewardVideoAd;
    private RewardEventListener listener;
    /**
     * Set only by the slot-only constructor. Wrappers built with the other constructor keep it
     * null, so their reports carry a null ad unit id.
     */
    private String posId;


    /**
     * Creates the wrapper without an ad. setAd must supply one before isValid can return true or
     * showAd can run.
     */
    public QqRewardAdWrap(AdSlot2 adSlot) {
        super(adSlot);
        posId = adSlot.getDisplayText();
    }

    public QqRewardAdWrap(RewardVideoAD ad, AdSlot2 adSlot) {
        super(adSlot);
        rewardVideoAd = ad;
    }


    public RewardVideoAD getAd() {
        return rewardVideoAd;
    }

    @Override
    public boolean isValid() {
        if (rewardVideoAd == null) {
            return false;
        } else {
            VideoAdValidity validity = rewardVideoAd.checkValidity();
            // Any validity result other than SHOWED or OVERDUE counts as valid, including states
            // the SDK adds.
            return !VideoAdValidity.SHOWED.equals(validity)
                    && !VideoAdValidity.OVERDUE.equals(validity);
        }
    }

    public void setAd(RewardVideoAD ad) {
        this.rewardVideoAd = ad;
    }

    @Override
    public void showAd(Activity activity, RewardEventListener listener) {
        // The listener is stored before showAD so that events fired during showing reach it. A
        // null rewardVideoAd throws here.
        this.listener = listener;
        rewardVideoAd.showAD(activity);
    }

    @Override
    public void onAdShow(AdReportInfo info) {
        if (listener != null) {
            listener.onAdShow(info);
        }
        // The show is reported after forwarding, while a close is reported before it.
        reportEvent("9000000041");
    }

    @Override
    public void onStart(AdReportInfo info) {
        if (listener != null) {
            listener.onStart(info);
        }
    }

    @Override
    public void onPlayClicked(AdReportInfo info) {
        if (listener != null) {
            listener.onPlayClicked(info);
        }
        reportEvent("9000000042");
    }

    @Override
    public void onReward(AdReportInfo info) {
        if (listener != null) {
            listener.onReward(info);
        }
    }

    @Override
    public void onPlayEnd(AdReportInfo info) {
        if (listener != null) {
            listener.onPlayEnd(info);
        }
    }

    @Override
    public void onClosed(AdReportInfo info) {
        reportEvent("9000000043");
        if (listener != null) {
            listener.onClosed(info);
        }
    }

    @Override
    public void onPlayFailed(AdReportInfo info, AdErrorInfo errorInfo) {
        if (listener != null) {
            listener.onPlayFailed(info, errorInfo);
        }
    }

    private void reportEvent(String event) {
        // Fills the report from the inherited slot getters, posId as the ad unit, and the fixed
        // values "14" and "8".
        AdEventReporter.reportAdEvent(new SdkConfig3.SdkConfigBuilder()
                .setSlotId(getImageUrl()).setScene(event)
                .setPkgName("14").setPosId("8")
                .setAdUnitId(posId).setRegion(getPackageName())
                .setAppId(getTitle()).setSourceTag(getDescription()).setToken(getButtonText()).build());
    }
}
