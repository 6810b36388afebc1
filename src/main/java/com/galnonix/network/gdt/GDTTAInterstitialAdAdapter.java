/*
 * Wraps the GDT unified interstitial ad behind the shared interstitial adapter. loadNetworkAd
 * requires an Activity, remembers the source config and the full-screen flag, and creates a new
 * SDK ad whose listener turns receipt into onAdLoaded and a no-ad error into onAdLoadError. show
 * runs only when the ad is still valid, stores the caller's listener, applies video options and
 * uses the show call matching the load mode. Exposure, click, close and video completion are
 * forwarded to that listener; the other SDK events are ignored.
 */
package com.galnonix.network.gdt;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.api.interstitial.TABaseInterstitialAdAdapter;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.final_.goto_.interstitial.InterstitialAdListener;

import java.util.Map;

public class GDTTAInterstitialAdAdapter extends TABaseInterstitialAdAdapter {

    /**
     * Replaced on each load and null before the first one; readiness and bidding calls read it.
     */
    private UnifiedInterstitialAD interstitialAd;

    /**
     * Kept from the load so show can build video options from the same config.
     */
    private AdSourceCfgInfo adSourceCfg;

    /**
     * Set only in show, so events before a show are dropped by the null checks in the callbacks.
     */
    private InterstitialAdListener adListener;

    //广告样式：true：全屏，false：半屏
    private boolean fullScreen = true;

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo sdkInitInfo, @NonNull NetworkSDKInitCallback callback) {
        //初始化网盟SDK
        GDTTAInitManager.getInstance().initSDK(context, sdkInitInfo, callback);
    }

    @Override
    public boolean isAdReady() {
        // Readiness is delegated to the SDK's isValid check.
        if (interstitialAd != null) {
            return interstitialAd.isValid();
        }
        return false;
    }

    @Override
    protected void loadNetworkAd(Context context, AdSourceCfgInfo adSourceCfg, Map<String, Object> localExtra) {
        // A non-Activity context fails the load with AD_CONTEXT_ILLEGAL before any SDK object is
        // built, and the fields keep their previous values.
        if (!(context instanceof Activity)) {
            onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_CONTEXT_ILLEGAL, adSourceCfg.getSourceType(), "", "context必须为Activity"));
            return;
        }
        this.adSourceCfg = adSourceCfg;
        // The flag picked here decides both the load call below and the show call later, keeping
        // them matched.
        this.fullScreen = adSourceCfg.isInlineFull();
        String adPlacementId = adSourceCfg.getAdSlotId();
        this.interstitialAd = new UnifiedInterstitialAD((Activity) context, adPlacementId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                //视频类型广告才设置视频监听
                if (GDTTAInterstitialAdAdapter.this.interstitialAd.getAdPatternType() == 2) {
                    // Of the video events only completion is forwarded, as onVideoPlayEnd.
                    interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoInit() {
                        }

                        @Override
                        public void onVideoLoading() {
                        }

                        @Override
                        public void onVideoReady(long l) {
                        }

                        @Override
                        public void onVideoStart() {
                        }

                        @Override
                        public void onVideoPause() {
                        }

                        @Override
                        public void onVideoComplete() {
                            if (GDTTAInterstitialAdAdapter.this.adListener != null) {
                                GDTTAInterstitialAdAdapter.this.adListener.onVideoPlayEnd(getTAAdInfo());
                            }
                        }

                        @Override
                        public void onVideoError(AdError adError) {
                        }

                        @Override
                        public void onVideoPageOpen() {
                        }

                        @Override
                        public void onVideoPageClose() {
                        }
                    });
                }
                // onAdLoaded runs after the media listener is set, for every received ad, video or
                // not.
                GDTTAInterstitialAdAdapter.this.onAdLoaded();
            }

            @Override
            public void onVideoCached() {
                //do nothing
            }

            @Override
            public void onNoAD(AdError adError) {
                // The SDK error code is turned into a string and passed with its message as the
                // network-level code of the TAAdError.
                GDTTAInterstitialAdAdapter.this.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, adSourceCfg.getSourceType(), String.valueOf(adError.getErrorCode()), adError.getErrorMsg()));
            }

            @Override
            public void onADOpened() {
                //被打开
            }

            @Override
            public void onADExposure() {
                //曝光
                if (GDTTAInterstitialAdAdapter.this.adListener != null) {
                    // Exposure, not onADOpened, is what counts as the ad being shown.
                    GDTTAInterstitialAdAdapter.this.adListener.onAdShow(getTAAdInfo());
                }

            }

            @Override
            public void onADClicked() {
                //被点击
                if (GDTTAInterstitialAdAdapter.this.adListener != null) {
                    GDTTAInterstitialAdAdapter.this.adListener.onAdClick(getTAAdInfo());
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                //广告关闭
                if (GDTTAInterstitialAdAdapter.this.adListener != null) {
                    GDTTAInterstitialAdAdapter.this.adListener.onAdClosed(getTAAdInfo());
                }
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        });

        // Full-screen mode uses the full-screen load; show must use the matching full-screen show.
        if (fullScreen) {
            interstitialAd.loadFullScreenAD();
        } else {
            interstitialAd.loadAD();
        }
    }


    @Override
    protected void show(Activity activity, InterstitialAdListener adListener) {
        // When not ready, show returns without storing the listener or notifying anyone.
        if (!isAdReady()) {
            return;
        }

        // The listener is stored before showing so exposure and click callbacks can reach it.
        this.adListener = adListener;
        // Video options come from the config saved at load time.
        VideoOption videoOption = GDTUtil.getVideoOption(adSourceCfg);
        interstitialAd.setVideoOption(videoOption);
        if (fullScreen) {
            interstitialAd.showFullScreenAD(activity);
        } else {
            interstitialAd.show(activity);
        }
    }

    @Override
    public void notifyBiddingWin() {
        GDTUtil.notifyBiddingWin(interstitialAd);
    }

    @Override
    public void notifyBiddingLoss() {
        // The load-state flags from the base class go along with the loss report.
        GDTUtil.notifyBiddingLoss(interstitialAd, mIsAdLoaded, mIsAdLoadError);
    }

    @Override
    protected double getBiddingEcpm() {
        return GDTUtil.getECPMByYuan(this.interstitialAd);
    }
}
