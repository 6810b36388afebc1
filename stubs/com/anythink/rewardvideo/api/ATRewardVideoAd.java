package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;

import java.util.Map;

import adstub.AdStubActivity;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): a reward video ad. A load answers through the listener
 * set at the time; show opens the stand-in ad page and reports play start, clicked on a tap, and on close play end,
 * the reward and closed, each to the listener set at that moment. The ad shows once.
 */
public class ATRewardVideoAd {

    private final String placementId;
    private ATRewardVideoListener listener;
    private Map<String, Object> localExtra;
    private ATAdInfo adInfo;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /** Kept: its "user_custom_data" comes back as the reward custom data of the ad info. */
    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    /** The stand-in's ads download nothing. */
    public void setAdDownloadListener(ATAppDownloadListener listener) {
    }

    public void load() {
        ATSDK.answerLoad(placementId, () -> {
            Object customData = localExtra != null ? localExtra.get("user_custom_data") : null;
            adInfo = new ATAdInfo(placementId, customData != null ? customData.toString() : null);
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        }, error -> {
            if (listener != null) {
                listener.onRewardedVideoAdFailed(error);
            }
        });
    }

    public boolean isAdReady() {
        return adInfo != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(isAdReady(), adInfo);
    }

    public void show(Activity activity) {
        if (adInfo == null) {
            return;
        }
        final ATAdInfo shown = adInfo;
        adInfo = null;
        AdStubActivity.show(activity, true, new AdStubActivity.Listener() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayStart(shown);
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayClicked(shown);
                }
            }

            @Override
            public void onReward() {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayEnd(shown);
                    listener.onReward(shown);
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onRewardedVideoAdClosed(shown);
                }
            }
        });
    }
}
