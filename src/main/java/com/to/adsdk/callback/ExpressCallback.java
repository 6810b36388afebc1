package com.to.adsdk.callback;

import com.to.adsdk.char_.banner.BannerAdWrap;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

/**
 *  Feed 流
 */
public interface ExpressCallback {

    /** 接入完成，可以展示广告 */
    void onAdLoaded(BannerAdWrap rewardAdWrap, AdReportInfo adInfo);

    /** 出错时回调，包括接入失败，获取素材失败 */
    void onAdError(AdErrorInfo errorInfo, AdReportInfo adInfo);

}
