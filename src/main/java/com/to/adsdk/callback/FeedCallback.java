package com.to.adsdk.callback;

import com.to.adsdk.ad.reward.RewardAdWrap;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

/**
 * 激励视频回调
 */
public interface FeedCallback {
    /**
     * 请求广告
     */
    void onAdRequest(AdReportInfo adInfo);

    /**
     * 接入完成，可以展示广告
     *
     * @param rewardAdWrap 由第三方sdk包装而来
     */
    void onAdLoaded(RewardAdWrap rewardAdWrap, AdReportInfo adInfo, boolean hasCache);

    /**
     * 出错时回调，包括接入失败，获取素材失败
     */
    void onAdError(AdErrorInfo errorInfo, AdReportInfo adInfo);

}
