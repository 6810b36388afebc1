/*
 * Picks the native-ad template for an ad slot from the slot's getTimeout value, preferring a
 * template the slot already carries.
 */
package com.to.adsdk.nativead.render;

import com.to.adsdk.AdSlot2;

import app.ad.config.AdConfigManager;
import app.ad.config.ItemFilter;

public class NativeRenderStyleFactory {

    /**
     * Returns null for a null slot and the slot's own getAdConfig template when set. Otherwise the
     * value picks the class and is passed to its constructor: 2 gives NativeRenderStyleYesNo when
     * the native config allows from, else style 2; 3, 4, 6, 7 and 8 map to their classes; any
     * other value, for example 5, gives NativeRenderStyleDefault2.
     */
    public static NativeRenderBase create(AdSlot2 adContainer, String from) {
        if(null == adContainer){
            return null;
        }

        if(null!=adContainer.getAdConfig()) {
            // 自定义
            return adContainer.getAdConfig();
        }
        int timeout = adContainer.getTimeout();
        NativeRenderBase native_render_style = null;
        switch (timeout){
            case 2:
                ItemFilter config = AdConfigManager.getNativeAdConfig();
                if (config != null && config.isAllowed(from)) {
                    native_render_style = new NativeRenderStyleYesNo(timeout);
                } else {
                    native_render_style = new NativeRenderStyle2(timeout);
                }
                break;
            case 3:
                native_render_style = new NativeRenderStyle3(timeout);
                break;
            case 4:
                native_render_style = new NativeRenderStyle4(timeout);
                break;
            case 6:
                native_render_style = new NativeRenderStyleDefault(timeout);
                break;
            case 7:
                native_render_style = new NativeRenderStyle7(timeout);
                break;
            case 8:
                native_render_style = new NativeRenderStyle8(timeout);
                break;
            default:
                native_render_style = new NativeRenderStyleDefault2(timeout);
        }

        return native_render_style;
    }
}
