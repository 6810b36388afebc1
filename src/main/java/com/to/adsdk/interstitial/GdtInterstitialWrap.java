/*
 * Wraps a unified interstitial ad, either handed in or created here with a listener that drives
 * both loading and display. In the second constructor, load success or failure goes to the
 * AdLoadListener given at construction, while exposure, click, close and video events go to the
 * InterstitialListener that show stores later, so those stay silent until show runs. loadAd reads
 * the slot's description as JSON to choose a full-screen or normal request, and show reuses that
 * flag, so loadAd must run before show for the two to match.
 */
package com.to.adsdk.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.base.common.Logger;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.interstitial.InterstitialListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtInterstitialWrap extends AdWrap {
    private static final String TAG = "GDTInterstitialWrap";
    private UnifiedInterstitialAD ad6;
    private InterstitialListener listener;

    /**
     * Written only by loadAd and read by show to pick the matching display call.
     */
    private boolean fullScreen = false;

    public GdtInterstitialWrap(AdSlot2 ad, UnifiedInterstitialAD gdtAd) {
        super(ad);
        this.ad6 = gdtAd;

    }

    /**
     * The anonymous listener keeps loadListener and reads the listener field when each callback
     * fires, so a later show call decides where display events go.
     */
    public GdtInterstitialWrap(Activity activity, AdSlot2 ad, @NonNull final AdLoadListener loadListener) {
        super(ad);
        ad6 = new UnifiedInterstitialAD(activity, getAdId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Logger.logDebug("ToSdk", TAG, "onADReceive", ad);
                // The media listener is attached only after the load listener is told, and only
                // for video-pattern ads, so video start, end and error forwarding exists just for
                // those.
                loadListener.onAdLoaded(GdtInterstitialWrap.this, buildAdData(), false);
                // pattern type 2 is a video ad
                if (ad6.getAdPatternType() == 2) {
                    ad6.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoInit() {
                            Logger.logDebug("ToSdk", TAG, "onVideoInit");
                        }

                        @Override
                        public void onVideoLoading() {
                            Logger.logDebug("ToSdk", TAG, "onVideoLoading");
                        }

                        @Override
                        public void onVideoReady(long l) {
                            Logger.logDebug("ToSdk", TAG, "onVideoReady");
                        }

                        @Override
                        public void onVideoStart() {
                            Logger.logDebug("ToSdk", TAG, "onVideoStart");
                            if (listener != null) listener.onVideoStart(buildAdData());
                        }

                        @Override
                        public void onVideoPause() {
                            Logger.logDebug("ToSdk", TAG, "onVideoPause");
                        }

                        @Override
                        public void onVideoComplete() {
                            Logger.logDebug("ToSdk", TAG, "onVideoComplete");
                            if (listener != null) listener.onVideoEnd(buildAdData());
                        }

                        @Override
                        public void onVideoError(AdError adError) {
                            // Forwards the network code as a string plus its message, using the
                            // same category value that onNoAD uses for load failures.
                            Logger.logDebug("ToSdk", TAG, "onVideoCached", adError.getErrorCode(), adError.getErrorMsg());
                            if (listener!=null) {
                                listener.onVideoError(buildAdData(),new AdErrorInfo(3,String.valueOf(adError.getErrorCode()),adError.getErrorMsg()));
                            }
                        }

                        @Override
                        public void onVideoPageOpen() {
                            Logger.logDebug("ToSdk", TAG, "onVideoPageOpen");
                        }

                        @Override
                        public void onVideoPageClose() {
                            Logger.logDebug("ToSdk", TAG, "onVideoPageClose");
                        }
                    });
                }

            }

            @Override
            public void onADExposure() {
                Logger.logDebug("ToSdk", TAG, "onADExposure", ad);
                // Exposure, not onADOpened, is what counts as shown: it notifies the listener and
                // sends a tracking event.
                if (listener != null) {
                    listener.onShow(buildAdData());
                }
                trackEvent("9000000041");
            }

            @Override
            public void onADClicked() {
                Logger.logDebug("ToSdk", TAG, "onADClicked", ad);
                if (listener != null) {
                    listener.onClicked(buildAdData());
                }
                trackEvent("9000000042");
            }

            // Render outcomes are ignored; load success is signalled from onADReceive instead.
            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onADOpened() {
                Logger.logDebug("ToSdk", TAG, "onADOpened", ad);
            }

            @Override
            public void onADLeftApplication() {
                Logger.logDebug("ToSdk", TAG, "onADLeftApplication", ad);

            }

            @Override
            public void onADClosed() {
                Logger.logDebug("ToSdk", TAG, "onADClosed", ad);
                // The listener is notified before tracking here, the opposite order from the other
                // wrappers' close handling.
                if (listener != null)
                    listener.onClose(buildAdData());
                trackEvent("9000000043");
            }

            @Override
            public void onNoAD(AdError adError) {
                // A load failure goes to the load listener, not the display listener, with the
                // network code turned into a string.
                Logger.logError("ToSdk", TAG, "onNoAD", adError.getErrorCode(), adError.getErrorMsg(), getAdId());
                loadListener.onAdError(new AdErrorInfo(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), buildAdData());
            }

            @Override
            public void onVideoCached() {
                Logger.logDebug("ToSdk", TAG, "onVideoCached", ad);
            }
        });
    }

    public AdReportInfo buildAdData() {
        return GdtAdLoader.getInstance().createAdInfo(ad);
    }

    @Override
    public boolean isValid() {
        return ad6 != null && ad6.isValid();
    }

    /**
     * A null slot, an empty description or invalid JSON leaves fullScreen at its current value;
     * parse errors are only printed. Example: a description of {"isFullScreenVideo":1} sets it
     * true and calls loadFullScreenAD, while any other value or a missing key (optInt gives 0)
     * sets it false and calls loadAD.
     */
    public void loadAd() {
        if (ad != null) {
            JSONObject extra = null;
            String data = ad.getDesc();
            if (!TextUtils.isEmpty(data)) {
                try {
                    extra = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // the slot's extra config may ask for the full-screen variant
            if (extra != null) {
                fullScreen = extra.optInt("isFullScreenVideo") == 1;
            }
        }
        if (fullScreen) {
            ad6.loadFullScreenAD();
        } else {
            ad6.loadAD();
        }
    }

    public UnifiedInterstitialAD getAd() {
        return ad6;
    }


    @Override
    public void show(Activity activity, InterstitialListener listener) {
        // No readiness check is made here, unlike isValid; the display call follows the flag that
        // loadAd set.
        this.listener = listener;
        if (fullScreen) {
            ad6.showFullScreenAD(activity);
        } else {
            ad6.show(activity);
        }

    }

    private void trackEvent(String event) {
        GdtAdLoader.getInstance().reportEvent(event, "13", ad);
    }
}
