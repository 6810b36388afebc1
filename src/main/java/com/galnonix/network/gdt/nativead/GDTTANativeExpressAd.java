/*
 * Loads one native express (template) ad through the com.qq.e SDK and adapts it to the mediation
 * base class. loadAd builds the request and reports the outcome to the NetworkAdLoadListener. show
 * later stores the NativeAdListener and renders the cached view, and the SDK callbacks forward
 * render, exposure, click and close events to that listener. The loaded view, the load flags and
 * the ad source config are shared between loading, bidding and display, so show and the bidding
 * notifications only act after a successful load.
 */
package com.galnonix.network.gdt.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdError;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.final_.goto_.nativead.NativeAdListener;
import com.galnonix.network.gdt.GDTUtil;

import java.util.List;
import java.util.Map;

public class GDTTANativeExpressAd extends GDTTABaseNativeAd {
    /**
     * Set only from the first view the SDK delivers in onADLoaded and null until then, which is
     * exactly what isAdReady tests.
     */
    private NativeExpressADView expressAdView;
    private AdSourceCfgInfo adSourceCfgInfo;
    /**
     * Load-outcome flags read by notifyBiddingLoss; loaded is set together with expressAdView,
     * noAd only by onNoAD.
     */
    private boolean loaded;
    private boolean noAd;

    /**
     * Assigned only in show, so render, exposure, click and close callbacks that arrive before
     * show are dropped by the null checks below.
     */
    private NativeAdListener nativeAdListener;

    public GDTTANativeExpressAd(TABaseNativeAdAdapter taBaseNativeAdAdapter) {
        super(taBaseNativeAdAdapter);
    }

    @Override
    public void destroy() {
        if (expressAdView != null) {
            expressAdView.destroy();
        }
    }

    @Override
    public double getECPM() {
        if (expressAdView != null) {
            // Scales the SDK value down by 100, e.g. 1250 becomes 12.5; returns 0 when nothing is
            // loaded.
            return expressAdView.getECPM() / 100d;
        }
        return 0;
    }

    @Override
    public boolean isAdReady() {
        return expressAdView != null;
    }

    /**
     * 加载当前的广告对象
     *
     * @param activity
     * @param adSourceCfgInfo
     * @param cfgExMap        ### 当前是原生模版广告
     *                        ## 需要接入方传宽高 "size_width"/"size_height"，值是int类型
     *                        #AD是渲染出的宽高
     * @param adLoadListener  返回当前广告是否加载完成
     */
    @Override
    public void loadAd(Context activity, AdSourceCfgInfo adSourceCfgInfo, Map<String, Object> cfgExMap, final NetworkAdLoadListener adLoadListener) {
        this.adSourceCfgInfo = adSourceCfgInfo;
        String placementId = adSourceCfgInfo.getAdSlotId();


        int width = 0;
        int height = 0;
        // A missing key keeps 0; a value that is not an Integer fails the cast and a null value
        // fails unboxing, and both exceptions are caught so the size falls back to the defaults
        // below.
        if (null != cfgExMap) {
            try {
                width = cfgExMap.containsKey("size_width") ? (int) cfgExMap.get("size_width") : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                height = cfgExMap.containsKey("size_height") ? (int) cfgExMap.get("size_height") : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Non-positive or missing sizes fall back to layout constants, e.g. only size_width=300
        // gives ADSize(300, WRAP_CONTENT) and no sizes give ADSize(MATCH_PARENT, WRAP_CONTENT).
        if (width <= 0) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (height <= 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(width, height), placementId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Only the first view is kept, matching the single ad requested by loadAD(1); a
                // null or empty list is reported as AD_IS_EMPTY rather than a network error.
                if (list != null && !list.isEmpty()) {
                    expressAdView = list.get(0);
                    loaded = true;
                    if (null != adLoadListener) {
                        adLoadListener.onAdLoaded();
                    }
                } else {
                    if (null != adLoadListener) {
                        adLoadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY, adSourceCfgInfo.getSourceType(), "", "NativeExpressADView list is empty"));
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                if (null != nativeAdListener) {
                    nativeAdListener.onRenderFail(getTAAdInfo(), TAAdError.genTAAdError(TAAdErrorConst.AD_RENDER_FAIL, adSourceCfgInfo.getSourceType(), "", "onRenderFail"));
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                if (null != nativeAdListener) {
                    nativeAdListener.onRenderSuccess(nativeExpressADView, getTAAdInfo());
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                if (null != nativeAdListener) {
                    nativeAdListener.onAdShow(getTAAdInfo());
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                if (null != nativeAdListener) {
                    nativeAdListener.onAdClick(getTAAdInfo());
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                if (null != nativeAdListener) {
                    nativeAdListener.onAdClosed(getTAAdInfo());
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                noAd = true;
                if (null != adLoadListener) {
                    // Passes the SDK's own error code and message through so callers see the
                    // network's reason.
                    adLoadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, adSourceCfgInfo.getSourceType(), String.valueOf(adError.getErrorCode()), adError.getErrorMsg()));
                }
            }
        });
        // Video options derived from the source config are set before the request starts.
        nativeExpressAD.setVideoOption(GDTUtil.getVideoOption(this.adSourceCfgInfo));
        nativeExpressAD.loadAD(1);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void notifyBiddingLoss() {
        if (null != expressAdView) {
            int secondPrice;
            // The second argument is a code picked from the load flags: 1 when loaded, 3 after
            // onNoAD, 2 otherwise; because expressAdView is non-null only after a successful load,
            // this path sends 1.
            if (loaded) {
                secondPrice = 1;
            } else if (noAd) {
                secondPrice = 3;
            } else {
                secondPrice = 2;
            }
            expressAdView.sendLossNotification(0, secondPrice, "");
        }
    }

    @Override
    public void notifyBiddingWin() {
        if (null != expressAdView) {
            // Reports the raw SDK eCPM, not the value divided by 100 that getECPM returns.
            expressAdView.sendWinNotification(expressAdView.getECPM());
        }
    }

    @Override
    public void show(Activity activity, NativeAdListener splashAdListener) {
        if (isAdReady()) {
            // The listener is stored before render() so the SDK's onRenderSuccess or onRenderFail
            // reach it; when no ad is loaded the call does nothing and no callback fires.
            nativeAdListener = splashAdListener;
            expressAdView.render();
        }
    }
}
