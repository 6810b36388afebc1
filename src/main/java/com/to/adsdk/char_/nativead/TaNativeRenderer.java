/*
 * Adapts the shared native render styles to the TA SDK's render interface. onRenderView picks a
 * style keyed by the platform code that TaAdLoader derives from the ad's source type, inflates its
 * layout and fills it from the ad data. The click, call-to-action and dislike getters forward to
 * that style and return null until onRenderView has produced one.
 */
package com.to.adsdk.char_.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnonix.api.TAAdInfo;
import com.galnonix.api.nativead.TANativeAdData;
import com.galnonix.api.nativead.TANativeAdRender;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.TaAdLoader;
import com.to.adsdk.nativead.TANativeAdInfo;
import com.to.adsdk.nativead.render.NativeRenderBase;
import com.to.adsdk.nativead.render.NativeRenderStyleFactory;

import java.util.List;

public class TaNativeRenderer implements TANativeAdRender {

    private AdSlot2 adSlot;
    private TAAdInfo adInfo;
    private NativeRenderBase renderDelegate;

    public TaNativeRenderer(AdSlot2 adSlot, TAAdInfo adInfo) {
        this.adSlot = adSlot;
        this.adInfo = adInfo;
    }


    @Override
    public List<View> getClickViews() {
        if (null != this.renderDelegate) {
            return this.renderDelegate.getClickViews();
        }
        return null;
    }

    /**
     * 获取创意交互区域
     */
    @Override
    public TextView getCtaView() {
        if (null != this.renderDelegate) {
            return this.renderDelegate.getCtaView();
        }
        return null;
    }

    /**
     * Get dislike view
     */
    @Override
    public View getDislikeView() {
        if (null != this.renderDelegate) {
            return this.renderDelegate.getDislikeView();
        }
        return null;
    }

    /**
     * 渲染广告，返回自定义布局渲染好的View
     */
    @Override
    public ViewGroup onRenderView(Context mContext, TANativeAdData nativeAd) {
        // Each call replaces the delegate, so the getters always follow the most recent render.
        this.renderDelegate = NativeRenderStyleFactory.create(adSlot, TaAdLoader.getInstance().getPlatformCode(adInfo.getSourceType()));
        ViewGroup contentBodyView = null;
        if (null != this.renderDelegate) {
            contentBodyView = (ViewGroup) LayoutInflater.from(mContext).inflate(this.renderDelegate.getLayoutId(), null);
            this.renderDelegate.renderAd(mContext, contentBodyView, new TANativeAdInfo(adSlot, nativeAd));
        }
        // Null when the factory has no style for this slot and platform code.
        return contentBodyView;
    }
}
