/*
 * Supplies the view-building side of AnyThink native rendering. createView hands AnyThink a single
 * full-size FrameLayout. renderAdView fills it either with the network's express media view or
 * with a layout from NativeRenderStyleFactory populated from the ad data. When a close control is
 * visible, the native ad config decides whether closing goes through AnyThink's dislike callback
 * or a direct click listener. closeAdView removes the ad from its parent and tells the
 * RenderListener, which AnyThinkNativeAdWrap uses to report the close.
 */
package com.to.adsdk.char_.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.nativead.AnyThinkNativeAdInfo;
import com.to.adsdk.nativead.render.NativeRenderBase;
import com.to.adsdk.nativead.render.NativeRenderStyleFactory;
import com.to.adsdk.nativead.render.NativeRenderStyleYesNo;
import com.to.base.common.DeviceUtils;

import app.ad.config.AdConfigManager;
import app.ad.config.ItemFilter;

import java.util.List;

public class AnyThinkNativeRenderer implements ATNativeAdRenderer<CustomNativeAd> {

    private static final String TAG = "ATNativeRender";

    Context context;
    private NativeAd nativeAd;
    private NativeRenderBase currentRender;
    private AdSlot2 adModel;

    /**
     * Set by the wrapper before rendering; every use checks it for null, so a renderer without a
     * listener still renders and closes.
     */
    RenderListener closeListener;
    // 添加子view（动态加载）的父view
    View rootView;
    /**
     * The index AnyThink passed to the last createView call; it selects the render style and how
     * closeAdView removes views.
     */
    int adPosition = 0;

    public AnyThinkNativeRenderer(Context context, NativeAd nativeAd, AdSlot2 adModel) {
        this.context = context;
        this.nativeAd = nativeAd;
        this.adModel = adModel;
    }

    private void setDislikeListener(final View container) {
        if (null != nativeAd) {
            nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    closeAdView(container);
                }
            });
        }
    }

    @Override
    public View createView(Context context, int i) {
        this.adPosition = i;
        // The FrameLayout is built once per renderer and returned for every index.
        if (null == rootView) {
            rootView = new FrameLayout(context);
            rootView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
        }
        return rootView;
    }

    /**
     * 渲染广告主体内容
     */
    @Override
    public void renderAdView(final View view, CustomNativeAd customNativeAd) {
        // view强制转换为ViewGroup
        ViewGroup container = (ViewGroup) view;
        // Express ads bring their own media view sized to the container width. No style is chosen
        // on this path, so currentRender stays null and getClickViews returns null.
        if (customNativeAd.isNativeExpress()) {
            container.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            View adMediaView = customNativeAd.getAdMediaView(container, container.getWidth());
            container.addView(adMediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setDislikeListener(container);
        } else {
            // 自渲染广告才判断dislike点击区域。
            currentRender = NativeRenderStyleFactory.create(adModel, String.valueOf(adPosition));
            // onCloseButtonReady fires only for the yes/no style, and before the layout is
            // inflated.
            if (currentRender instanceof NativeRenderStyleYesNo) {
                if (closeListener != null) closeListener.onCloseButtonReady();
            }
            if (currentRender != null) {
                View contentBodyView = LayoutInflater.from(context).inflate(currentRender.getLayoutId(), null);
                container.addView(contentBodyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                currentRender.renderAd(context, contentBodyView, new AnyThinkNativeAdInfo(adModel, customNativeAd));
                // Visibility has to be settled first, because the check below only wires up a
                // close control that is actually shown.
                currentRender.updateDislikeVisibility();
                View closeView = currentRender.getDislikeView();
                if ((closeView != null) && closeView.getVisibility() == View.VISIBLE) {
                    ItemFilter adConfigItem = AdConfigManager.getNativeAdConfig();
                    // A missing config counts as popup disabled.
                    boolean isPopupCloseEnable = adConfigItem != null && adConfigItem.popupEnabled;
                    if (isPopupCloseEnable) {
                        // With the popup enabled, the close view is handed to AnyThink through
                        // ExtraInfo and the dislike callback ends in closeAdView. Otherwise a
                        // plain click on the close view calls closeAdView directly.
                        setDislikeListener(container);
                        customNativeAd.setExtraInfo(new CustomNativeAd.ExtraInfo.Builder()
                                .setCloseView(closeView)
                                .build());
                    } else {
                        closeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeAdView(container);
                            }
                        });
                    }
                }
            }
        }
    }

    private void closeAdView(View container) {
        // When DeviceUtils.isDebounced returns true the call does nothing, so neither the removal
        // nor the close event happens.
        if (DeviceUtils.isDebounced()) return;
        ViewGroup parentView = (ViewGroup) container.getParent();
        if (parentView != null) {
            // At position 8 every child of the parent is cleared, and at any other position only
            // this container is removed. The listener is told of the close either way, even when
            // the container has no parent.
            if ("8".equals(String.valueOf(this.adPosition))) {
                parentView.removeAllViews();
            } else
                parentView.removeView(container);
        }
        if (closeListener != null) closeListener.onAdClose();
    }

    public List<View> getClickViews() {
        if (currentRender != null) {
            return currentRender.getClickViews();
        }
        return null;
    }

    public void setRenderListener(RenderListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface RenderListener {
        // close button is ready to show
        void onCloseButtonReady();

        // ad area is closed by user
        void onAdClose();
    }
}
