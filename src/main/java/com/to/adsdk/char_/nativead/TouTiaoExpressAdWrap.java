/*
 * Wraps a TouTiao express ad, whose view the SDK builds itself. The first renderView binds the
 * interaction listener and starts an asynchronous render. The SDK's render callbacks then store
 * the view and forward success or failure to the current listener. Once a view exists, later
 * renderView calls return it at once without rendering again. Show and click callbacks report
 * events through TtAdLoader, while pause and resume do nothing.
 */
package com.to.adsdk.char_.nativead;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.download.TtDownloadListener;
import com.to.adsdk.loader.TtAdLoader;
import com.to.base.common.Logger;
import continue_.strictfp_.ad.AdErrorInfo;

import app.common.base.ActivityStack;

public class TouTiaoExpressAdWrap extends NativeAdWrapBase {

    public static final String TAG = "TTNativeAdWrap";

    private TTNativeExpressAd expressAd;
    private View renderedView;
    /**
     * Replaced on every renderView call; the SDK callbacks read this field, so results go to the
     * most recent listener.
     */
    private NativeAdListener listener;

    public TouTiaoExpressAdWrap(AdSlot2 ad, TTNativeExpressAd expressAd) {
        super(ad);
        this.expressAd = expressAd;
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    public int getImageMode() {
        // Returns -1 when there is no ad.
        return expressAd == null ? -1 : expressAd.getImageMode();
    }

    @Override
    public void renderView(Context context, NativeAdListener listener) {
        this.listener = listener;

        // Until a view has arrived, each renderView binds the listener again and requests another
        // render.
        if (renderedView == null) {
            bindExpressListener(expressAd);

            // render
            expressAd.render();
        } else {
            if (listener != null) {
                listener.onRenderSuccess(renderedView, renderIndex);
            }
        }
    }

    private void bindExpressListener(TTNativeExpressAd expressAd) {
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.debug("ToSdk", TAG, "onAdClicked");

                if (listener != null) {
                    listener.onAdClick(view);
                }

                trackEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.debug("ToSdk", TAG, "onAdShow");

                trackEvent("9000000041");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // renderedView stays null, so the next renderView tries again.
                Logger.debug("ToSdk", TAG, "onRenderFail", msg, code);
                if (listener != null) {
                    // Failures reach the listener with category 3 and the SDK's code converted to
                    // text.
                    listener.onRenderFail(new AdErrorInfo(3, String.valueOf(code), msg));
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.debug("ToSdk", TAG, "onRenderSuccess", width, height);

                // Storing the view is what lets later renderView calls skip rendering.
                renderedView = view;
                renderedView.setBackgroundColor(ActivityStack.getApplication().getResources().getColor(android.R.color.white));

                if (listener != null) {
                    listener.onRenderSuccess(view, renderIndex);
                }
            }
        });

        // 只有下载类广告才设置下载监听
        if (expressAd.getInteractionType() != 4) {
            return;
        }
        // set download listener
        expressAd.setDownloadListener(new TtDownloadListener(ad));
    }

    private void trackEvent(String eventId) {
        TtAdLoader.getInstance().reportEvent(eventId, "11", ad);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
