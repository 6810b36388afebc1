package com.galnonix.api.banner;

import android.view.View;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.final_.goto_.banner.BannerAdListener;

/**
 * 横幅事件回调
 */
public interface TABannerAdEventListener extends BannerAdListener {
    /**
     * 渲染广告成功回调
     */
    @Override public void onRenderSuccess(View view, TAAdInfo taAdInfo);

    /**
     * 渲染广告失败回调
     */
    @Override public void onRenderFail(TAAdInfo taAdInfo, TAAdError taAdError);

    /**
     * 广告关闭回调
     */
    @Override
    public void onAdClosed(TAAdInfo taAdInfo);
}
