/*
 * Wraps one native ad source so a caller can render it into an Activity and get its view and
 * events through a NativeAdListener. show moves rendering onto the UI thread, and the render
 * callbacks store the produced view and forward render, click, close and error events to the
 * listener. onResume, onPause and onDestroy pass straight to the source, while removeAdView
 * detaches the stored view from its parent.
 */
package continue_.strictfp_.for_.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.to.adsdk.char_.nativead.NativeAdWrapBase;
import com.to.base.common.Logger;
import com.to.base.common.ThreadUtil;

import continue_.strictfp_.ad.AdErrorInfo;
import app.ad.config.AdConfigManager;
import app.ad.config.ItemFilter;

/**
 * native广告
 */
public class NativeAd2 {

    private static final String TAG = "ToNativeAd";
    private NativeAdWrapBase adSource;
    private NativeAdListener listener;
    /**
     * View from the last successful render; removeAdView clears it once detached.
     */
    private View adView;

    public NativeAd2(NativeAdWrapBase adSource, NativeAdListener listener) {
        this.adSource = adSource;
        this.listener = listener;
    }

    // 恢复广告
    public void onResume() {
        Logger.log("ToSdk", TAG, "onResume");
        if (adSource != null) {
            adSource.onResume();
        }
    }

    public void onPause() {
        Logger.log("ToSdk", TAG, "onPause");
        if (adSource != null) {
            adSource.onPause();
        }
    }

    /**
     * Detaching is posted to the view's own queue so it runs on the UI thread; the field is
     * checked again inside because it may have been cleared by then, and a view with no parent is
     * kept.
     */
    public void removeAdView() {
        Logger.log("ToSdk", TAG, "removeAdView");
        if (adView != null) {
            adView.post(new Runnable() {
                @Override
                public void run() {
                    if (adView != null && adView.getParent() != null) {
                        ViewGroup parent = ((ViewGroup) adView.getParent());
                        parent.removeView(adView);
                        adView = null;
                    }
                }
            });
        }
    }

    /**
     * Destroys the source but leaves adView attached; removeAdView handles the view.
     */
    public void onDestroy() {
        Logger.log("ToSdk", TAG, "onDestroy");
        if (adSource != null) {
            adSource.destroy();
        }
    }

    //显示原始信息流广告
    public boolean show(final Activity activity) {
        Logger.log("ToSdk", TAG, "show");
        // Returns false only for a missing activity or source; true means rendering was started or
        // scheduled, while success or failure arrives later through the listener.
        if (activity == null || adSource == null) {
            return false;
        }
        if (ThreadUtil.isMainThread()) {
            loadAndShow(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadAndShow(activity);
                }
            });
        }
        return true;
    }

    private void loadAndShow(final Activity activity) {
        Logger.log("ToSdk", TAG, "showNativeAd");
        adSource.renderView(activity, new com.to.adsdk.char_.nativead.NativeAdListener() {
            @Override
            public void onRenderSuccess(View view, int adSlotType) {
                super.onRenderSuccess(view, adSlotType);
                Logger.log("ToSdk", TAG, "onViewRender", "view是否为空", view == null);
                // Stored even when null, as the log above checks; the listener gets the same view.
                adView = view;
                if (listener != null) {
                    listener.onAdLoaded(view);
                }
            }

            @Override
            public void onAdClick(View view) {
                Logger.log("ToSdk", TAG, "onAdClicked");
                if (listener != null) {
                    listener.onAdClicked(view);
                }
            }

            @Override
            public void onAdClosed() {
                Logger.log("ToSdk", TAG, "onAdClosed");
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onRenderFail(AdErrorInfo error) {
                Logger.log("ToSdk", TAG, "onAdError");
                if (listener != null) {
                    listener.onAdError(error);
                }
            }
        });
    }

    /**
     * @return 广告数据是否准备好
     */
    public boolean isReady() {
        // Ready only when the source's isCloseEnabled is true and a native config exists with
        // reportEnabled set; a missing source or config gives false.
        if (adSource != null && adSource.isCloseEnabled()) {
            ItemFilter config = AdConfigManager.getNativeAdConfig();
            if (config != null) {
                return config.reportEnabled;
            }
        }
        return false;
    }
}
