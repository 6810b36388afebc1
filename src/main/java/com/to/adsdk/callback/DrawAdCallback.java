package com.to.adsdk.callback;

import com.to.adsdk.char_.draw.DrawAdWrap;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

/**
 *  Draw 视频广告回调
 */
public interface DrawAdCallback {

    /** 接入完成，可以展示广告 */
    void onAdLoaded(DrawAdWrap adWrap);

    /** 出错时回调，包括接入失败，获取素材失败 */
    void onAdError(AdErrorInfo errorInfo, AdReportInfo adInfo);

}
