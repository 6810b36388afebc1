/*
 * Base for native-ad templates: keeps the template type passed in by the subclass and sets the
 * dislike view's visibility from a subclass hook and the native ad config.
 */
package com.to.adsdk.nativead.render;

import android.view.View;

import app.ad.config.AdConfigManager;
import app.ad.config.ItemFilter;

/**
 * 模板基类
 */
public abstract class NativeRenderBase implements NativeRender {
    protected int type;
    public NativeRenderBase(int type) {
        this.type = type;
    }

    public void updateDislikeVisibility() {
        View dislikeView = getDislikeView();
        if (dislikeView != null) {
            ItemFilter config = AdConfigManager.getNativeAdConfig();
            boolean isYesNoEnabled = config != null && config.bannerEnabled;
            
            // Hidden only when the hook says hide and the config is missing or its bannerEnabled
            // flag is off; INVISIBLE keeps the view's space in the layout.
            if (shouldHideDislike() && !isYesNoEnabled) {
                dislikeView.setVisibility(View.INVISIBLE);
            } else {
                dislikeView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected boolean shouldHideDislike() {
        return true;
    }
}
