/*
 * Interstitial ad wrapper that builds an InterstitialAdSpec for a placement id and, on show, gives
 * it an anonymous InterstitialAdListener. Video end and close are relayed to the app's event
 * listener only when one is set. Show and click go through the base class's onAdShowEvent and
 * onAdClickEvent instead.
 */
package com.galnonix.api.interstitial;

import android.app.Activity;
import android.content.Context;

import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.TABaseAd;
import com.galnonix.final_.goto_.interstitial.InterstitialAdListener;
import com.galnonix.final_.goto_.interstitial.InterstitialAdSpec;

/**
 * 插屏对象类
 */
public class TAInterstitialAd extends TABaseAd<InterstitialAdSpec, com.galnonix.api.interstitial.TAInterstitialAdEventListener> {

    /**
     * 构造函数
     * @param context 上下文对象
     * @param placementId 广告位id
     * @param loadListener 加载回调
     */
    public TAInterstitialAd(Context context, String placementId, TAAdLoadListener loadListener) {
        super(context, placementId, loadListener);
    }

    /**
     * show() casts mTAAdLoader to InterstitialAdSpec, so this must keep returning that type.
     */
    @Override
    protected InterstitialAdSpec newTAAdLoader(String placementId) {
        return new InterstitialAdSpec(placementId);
    }


    /**
     * 展示广告
     * @param activity 用于展示广告的Activity
     */
    public void show(Activity activity) {
        // If no loader exists, the call is a no-op and no callback is ever delivered.
        if (mTAAdLoader != null) {
            ((InterstitialAdSpec)mTAAdLoader).showAd(activity, new InterstitialAdListener() {

                @Override
                public void onAdShow(TAAdInfo taAdInfo) {
                    onAdShowEvent(taAdInfo);
                }

                @Override
                public void onAdClick(TAAdInfo taAdInfo) {
                    onAdClickEvent(taAdInfo);
                }

                @Override
                public void onVideoPlayEnd(TAAdInfo taAdInfo) {
                    // mEventListener is read when each callback arrives, so this check covers a
                    // listener that was never set or was cleared after show.
                    if(mEventListener != null) {
                        mEventListener.onVideoPlayEnd(taAdInfo);
                    }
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
