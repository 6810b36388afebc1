/*
 * Builds and shows a GDT unified native ad with a local template. renderView gets a template from
 * the factory, inflates its layout, fills it with the ad data and wraps it in a NativeAdContainer.
 * Clicks and events are bound once, and the container then goes to the listener. After binding,
 * exposure and click events are reported to GdtAdLoader with type "11", and status changes refresh
 * the call-to-action text. When the dislike view is visible, tapping it removes the container and
 * sends onAdClosed. onResume forwards to the ad, and onPause does nothing.
 */
package com.to.adsdk.char_.nativead;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.adsdk.nativead.GdtNativeAdInfo;
import com.to.adsdk.nativead.render.NativeRenderBase;
import com.to.adsdk.nativead.render.NativeRenderStyleFactory;
import com.to.adsdk.nativead.render.NativeRenderStyleYesNo;
import continue_.strictfp_.ad.AdReportInfo;

import java.util.List;

public class GDTNativeUnifiedAdWrap extends NativeAdWrapBase {
    public static final String TAG = "GDTNativeAdWrap";

    private NativeUnifiedADData unifiedAd;
    /**
     * Set in renderView and null until then; updateCtaText returns early while it is null.
     */
    private NativeRenderBase adView;
    private NativeAdContainer adContainer;

    private NativeAdListener listener;


    public GDTNativeUnifiedAdWrap(AdSlot2 adSlot2, NativeUnifiedADData ad) {
        super(adSlot2);
        unifiedAd = ad;
    }

    @Override
    public void destroy() {
        if (unifiedAd != null) {
            unifiedAd.destroy();
        }
    }

    public NativeUnifiedADData getAdData() {
        return unifiedAd;
    }

    @Override
    public void onPause() {
    }

    /**
     * Picks the call-to-action label from the ad. Non-app ads and unknown status values get the
     * same label, each listed app status gets a fixed label, and status 4 shows the progress as a
     * percentage, so a getProgress() of 37 shows "37%". Runs once after binding and again on each
     * status change.
     */
    public void updateCtaText() {
        if (unifiedAd == null || adView == null) {
            return;
        }
        TextView ctaView = adView.getCtaView();
        if (!unifiedAd.isAppAd()) {
            ctaView.setText("浏览");
            return;
        }
        switch (unifiedAd.getAppStatus()) {
            case 1:
                ctaView.setText("启动");
                break;
            case 2:
                ctaView.setText("更新");
                break;
            case 4:
                ctaView.setText(unifiedAd.getProgress() + "%");
                break;
            case 8:
                ctaView.setText("安装");
                break;
            case 16:
                ctaView.setText("下载失败，重新下载");
                break;
            case 0:
                ctaView.setText("下载");
                break;
            default:
                ctaView.setText("浏览");
                break;
        }
    }

    public AdReportInfo buildAdInfo() {
        return GdtAdLoader.getInstance().createAdInfo(ad);
    }

    @Override
    public void onResume() {
        if (unifiedAd != null) {
            unifiedAd.resume();
        }
    }

    /**
     * Needs adView and adContainer to be set, which renderView ensures before calling it. It runs
     * at most once per wrap, because the container is built only once.
     */
    private void bindAdToView(Context context) {
        List<View> clickViews = adView.getClickViews();

        // Only the views the template lists as click views are bound for clicks inside the
        // container.
        unifiedAd.bindAdToView(context, adContainer, null, clickViews);

        unifiedAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d(TAG, "广告曝光");
                reportEvent("9000000041");
            }

            @Override
            public void onADClicked() {
                Log.d(TAG, "广告被点击");
                reportEvent("9000000042");
            }

            @Override
            public void onADError(com.qq.e.comm.util.AdError adError) {
                Log.d(TAG, "错误回调 error code :" + adError.getErrorCode() + "  error msg: " + adError.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                Log.d(TAG, "广告状态变化");

                updateCtaText();
            }
        });

        updateCtaText();

        // The template decides the dislike view's visibility first, so the check below sees its
        // result; a hidden dislike view gets no click handler.
        adView.updateDislikeVisibility();

        View dislikeView = adView.getDislikeView();
        if (dislikeView != null && dislikeView.getVisibility() == View.VISIBLE) {
            dislikeView.setOnClickListener(new View.OnClickListener() {

                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // 关闭广告
                    // 上报广告关闭数据
                    ViewGroup parent = (ViewGroup) adContainer.getParent();
                    parent.removeView(adContainer);

                    // Closing removes the container from its parent, then reports the close and
                    // tells the listener, in that order.
                    reportEvent("9000000043");

                    if (listener != null) {
                        listener.onAdClosed();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        }
    }

    @Override
    public void renderView(Context context, NativeAdListener adlistener) {
        if (unifiedAd == null) {
            return;
        }

        this.listener = adlistener;

        // The style value is fixed, so every call asks the factory for the same template kind for
        // this slot.
        String adStyle = "8";
        // 根据槽位配置决定使用那种广告模版
        adView = NativeRenderStyleFactory.create(ad, adStyle);

        if (adView instanceof NativeRenderStyleYesNo) {
            // Marks the wrap as close-enabled through the base class only when the factory returns
            // a NativeRenderStyleYesNo template.
            setCloseEnabled(true);
        }

        // Only the first call with a non-null template builds and binds the container; later
        // calls hand the same container to the new listener. With no template and no container
        // no render callback is sent.
        if (adContainer == null && adView != null) {
            View view = LayoutInflater.from(context).inflate(adView.getLayoutId(), null);
            adView.renderAd(context, view, new GdtNativeAdInfo(ad, unifiedAd));

            adContainer = new NativeAdContainer(context);
            adContainer.addView(view);

            bindAdToView(context);
        }
        if (adContainer != null && listener != null) {
            // Sent synchronously on every call that has a container, including repeat calls that
            // reuse the container built earlier.
            listener.onRenderSuccess(adContainer, renderIndex);
        }
    }

    private void reportEvent(String eventName) {
        GdtAdLoader.getInstance().reportEvent(eventName, "11", ad);
    }

    private void reportError(com.qq.e.comm.util.AdError error) {
        GdtAdLoader.getInstance().reportLoadError("11", ad, error);
    }

    private void reportDuration(long duration) {
        GdtAdLoader.getInstance().reportLoadTime("11", ad, duration);
    }

}
