/*
 * Native ad wrapper that builds a NativeAdLoader for a placement id, passes pause, resume and
 * destroy through to it, and on show gives it an anonymous NativeAdListener. That listener asks
 * the app's event listener for a custom render and relays render success, render failure and close
 * to it when one is set. Show and click are routed through the base class's onAdShowEvent and
 * onAdClickEvent.
 */
package com.galnonix.api.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.TABaseAd;
import com.galnonix.final_.goto_.nativead.NativeAdListener;
import com.galnonix.final_.goto_.nativead.NativeAdLoader;

/**
 * 原生广告对象类
 */
public class TANativeAd extends TABaseAd<NativeAdLoader, com.galnonix.api.nativead.TANativeAdEventListener> {

    /**
     * 构造函数
     * @param context 上下文对象
     * @param placementId 广告位id
     * @param loadListener 加载回调
     */
    public TANativeAd(Context context, String placementId, TAAdLoadListener loadListener) {
        super(context, placementId, loadListener);
    }

    @Override
    protected NativeAdLoader newTAAdLoader(String placementId) {
        return new NativeAdLoader(placementId);
    }

    /**
     Pause Ad
     */
    public void pause() {
        // Lifecycle calls made before a loader exists are silently ignored, and the same holds for
        // resume and destroy below.
        if(this.mTAAdLoader != null){
            this.mTAAdLoader.pauseAd();
        }
    }
    /**
     Resume Ad
     */
    public void resume() {
        if(this.mTAAdLoader != null){
            this.mTAAdLoader.resumeAd();
        }
    }
    /**
     Destroy Ad
     */
    public void destroy() {
        if(this.mTAAdLoader != null){
            this.mTAAdLoader.destroyAd();
        }
    }
    /**
     * 展示广告
     * @param activity 用于展示广告的Activity
     */
    public void show(Activity activity) {
        // Without a loader, show does nothing and none of the callbacks below ever run.
        if (mTAAdLoader != null) {
            ((NativeAdLoader)mTAAdLoader).showAd(activity, new NativeAdListener() {


                @Override
                public TANativeAdRender getCustomRender(TAAdInfo taAdInfo) {
                    // With no event listener set this returns null, so the loader receives no
                    // custom render for that ad.
                    if (mEventListener != null) {
                        return mEventListener.getCustomRender(taAdInfo);
                    }
                    return null;
                }

                @Override
                public void onRenderSuccess(View view, TAAdInfo taAdInfo) {
                    // Each relay reads mEventListener when the callback fires, so a listener set
                    // or cleared after show is honoured.
                    if (mEventListener != null) {
                        mEventListener.onRenderSuccess(view, taAdInfo);
                    }
                }

                @Override
                public void onRenderFail(TAAdInfo taAdInfo, TAAdError taAdError) {
                    if (mEventListener != null) {
                        mEventListener.onRenderFail(taAdInfo, taAdError);
                    }
                }

                @Override
                public void onAdShow(TAAdInfo taAdInfo) {
                    onAdShowEvent(taAdInfo);
                }

                @Override
                public void onAdClick(TAAdInfo taAdInfo) {
                    onAdClickEvent(taAdInfo);
                }

                @Override
                public void onAdClosed(TAAdInfo taAdInfo) {
                    if(mEventListener != null) {
                        mEventListener.onAdClosed(taAdInfo);
                    }
                }
            });
        }
    }
}
