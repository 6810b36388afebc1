/*
 * Base for the native ad wrappers. It holds a close-enabled flag that subclasses raise when their
 * render style offers a close control, and a render index they pass to listeners.
 */
package com.to.adsdk.char_.nativead;

import android.content.Context;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.char_.base.BaseAdWrap;

public abstract class NativeAdWrapBase extends BaseAdWrap {

    /**
     * Starts false; the subclasses shown only ever set it to true.
     */
    private boolean closeEnabled;

    public NativeAdWrapBase(AdSlot2 ad) {
        super(ad);
    }

    public void setCloseEnabled(boolean enabled) {
        closeEnabled = enabled;
    }

    /**
     * 是否可关闭当前native ad
     */
    public boolean isCloseEnabled() {
        return closeEnabled;
    }

    protected int renderIndex;

    /**
     * 销毁广告对象，释放内存
     */
    public abstract void destroy();

    /**
     * 渲染广告
     */
    public abstract void renderView(Context context, NativeAdListener nativeAdListener);

    /**
     * 暂停广告
     */
    public abstract void onPause();

    /**
     * 继续广告
     */
    public abstract void onResume();
}
