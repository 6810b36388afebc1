package com.kwad.sdk.api;

import android.app.Activity;

import adstub.AdStubActivity;

/**
 * Stand-in for the Kuaishou ad SDK reward video: shown on the stand-in ad page, which reports play start, clicks,
 * then on close reward, play end and page dismiss.
 */
public class KsRewardVideoAd {

    /** Stand-in for the Kuaishou reward video callbacks. */
    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();

        default void onVideoSkipToEnd(long playDuration) {
        }
    }

    private RewardAdInteractionListener listener;
    private boolean shown;

    KsRewardVideoAd() {
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        if (shown) {
            return;
        }
        shown = true;
        AdStubActivity.show(activity, true, new AdStubActivity.Listener() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onVideoPlayStart();
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onReward() {
                if (listener != null) {
                    listener.onRewardVerify();
                    listener.onVideoPlayEnd();
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onPageDismiss();
                }
            }
        });
    }
}
