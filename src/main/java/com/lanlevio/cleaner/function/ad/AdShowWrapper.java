package com.lanlevio.cleaner.function.ad;

import android.app.Activity;

import continue_.strictfp_.for_.interstitial.InterstitialAdPresenter;
import continue_.strictfp_.for_.reward.RewardVideoPresenter;

/**
 * Each instance holds one presenter, set by whichever constructor was used. The other field stays
 * null.
 */
public class AdShowWrapper implements AdDisplay {
    private InterstitialAdPresenter fullscreenAd;
    private RewardVideoPresenter rewardedAd;

    public AdShowWrapper(InterstitialAdPresenter ad) {
        this.fullscreenAd = ad;
    }

    public AdShowWrapper(RewardVideoPresenter ad) {
        this.rewardedAd = ad;
    }

    @Override
    public void show(Activity activity) {
        // The reward presenter is tried first. If a null presenter was passed in, show does
        // nothing.
        if (rewardedAd != null) {
            rewardedAd.show(activity);
        } else if (fullscreenAd != null) {
            fullscreenAd.show(activity);
        }

    }
}
