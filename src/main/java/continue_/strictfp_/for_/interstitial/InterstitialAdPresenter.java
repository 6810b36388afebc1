/*
 * Shows a loaded interstitial held in an AdWrap and relays its display events to an
 * InterstitialListenerAdapter. show checks its inputs, then runs showAd on the UI thread, posting
 * to it when called from another thread. showAd passes the wrapper an InterstitialListener that
 * logs each event and forwards it to the adapter method of the same name.
 */
package continue_.strictfp_.for_.interstitial;

import android.app.Activity;

import com.to.adsdk.interstitial.AdWrap;
import com.to.base.common.Logger;
import com.to.base.common.ThreadUtil;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdErrorInfo;

public class InterstitialAdPresenter {
    private static final String TAG = "ToInterstitialAd";
    /**
     * The wrapper asked to display the ad; show returns false while it is null.
     */
    private AdWrap adLoader;
    private InterstitialListenerAdapter listener;

    public InterstitialAdPresenter(AdWrap adLoader, InterstitialListenerAdapter listener) {
        this.adLoader = adLoader;
        this.listener = listener;
    }

    private void showAd(Activity activity) {
        Logger.info("ToSdk", TAG, "showInterstitialAd");
        adLoader.show(activity, new InterstitialListener() {
            @Override
            public void onClose(AdReportInfo info) {
                Logger.info("ToSdk", TAG, "onInterstitialAdClose");
                // The adapter may be null; each callback then only logs the event.
                if (listener != null) {
                    listener.onClose(info);
                }
            }

            @Override
            public void onVideoEnd(AdReportInfo info) {
                Logger.info("ToSdk", TAG, "onInterstitialAdVideoEnd");
                if (listener != null) {
                    listener.onVideoEnd(info);
                }
            }

            @Override
            public void onClicked(AdReportInfo info) {
                Logger.info("ToSdk", TAG, "onInterstitialAdClicked");
                if (listener != null) {
                    listener.onClicked(info);
                }
            }

            @Override
            public void onVideoStart(AdReportInfo info) {
                Logger.info("ToSdk", TAG, "onInterstitialAdVideoStart");
                if (listener != null) {
                    listener.onVideoStart(info);
                }
            }

            @Override
            public void onShow(AdReportInfo info) {
                Logger.info("ToSdk", TAG, "onInterstitialAdShow");
                if (listener != null) {
                    listener.onShow(info);
                }
            }

            @Override
            public void onVideoError(AdReportInfo info, AdErrorInfo error) {
                Logger.info("ToSdk", TAG, "onInterstitialAdVideoError");
                if (listener != null) {
                    listener.onVideoError(info, error);
                }
            }
        });
    }

    /**
     * A true result only means display was started or posted to the UI thread; what happens on
     * screen is reported later through the listener callbacks.
     */
    public boolean show(Activity activity) {
        if (activity == null || adLoader == null) {
            return false;
        }
        // Display must happen on the UI thread; off it, the call is posted with runOnUiThread and
        // show returns before the ad is shown.
        if (ThreadUtil.isMainThread()) {
            showAd(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAd(activity);
                }
            });
        }
        return true;
    }
}
