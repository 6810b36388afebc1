package com.galnonix.api.interstitial;

import com.galnonix.api.TAAdInfo;
import com.galnonix.final_.goto_.interstitial.InterstitialAdListener;

/**
 * 插屏事件回调
 */
public interface TAInterstitialAdEventListener extends InterstitialAdListener {
    /**
     *视频播放结束
     */
    @Override
    public void onVideoPlayEnd(TAAdInfo taAdInfo);

    /**
     * 广告关闭回调
     */
    @Override
    public void onAdClosed(TAAdInfo taAdInfo);
}
