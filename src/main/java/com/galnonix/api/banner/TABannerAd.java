/*
 * Banner ad wrapper that builds a BannerAdSpec for a placement id and, on show, hands the spec an
 * anonymous BannerAdListener that relays each callback. Render success, render failure and close
 * go straight to the app's event listener, each guarded against that listener being null. Show and
 * click are routed through the base class's onAdShowEvent and onAdClickEvent instead.
 */
package com.galnonix.api.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.TABaseAd;
import com.galnonix.final_.goto_.banner.BannerAdListener;
import com.galnonix.final_.goto_.banner.BannerAdSpec;

/**
 * 横幅广告对象类
 */
public class TABannerAd extends TABaseAd<BannerAdSpec, com.galnonix.api.banner.TABannerAdEventListener> {

    /**
     * 构造函数
     * @param context 上下文对象
     * @param placementId 广告位id
     * @param loadListener 加载回调
     */
    public TABannerAd(Context context, String placementId, TAAdLoadListener loadListener) {
        super(context, placementId, loadListener);
    }

    /**
     * Loader factory override; the BannerAdSpec built here is the object that show() later casts
     * mTAAdLoader back to.
     */
    @Override
    protected BannerAdSpec newTAAdLoader(String placementId) {
        return new BannerAdSpec(placementId);
    }

    /**
     * 展示广告
     * @param activity 用于展示广告的Activity
     */
    public void show(Activity activity) {
        // With no loader, show does nothing and no callback ever fires.
        if (mTAAdLoader != null) {
            ((BannerAdSpec)mTAAdLoader).showAd(activity, new BannerAdListener() {
                @Override
                public void onRenderSuccess(View view, TAAdInfo taAdInfo) {
                    // mEventListener is read when each callback arrives, not when show is called,
                    // so a listener set or cleared afterwards still takes effect here.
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
