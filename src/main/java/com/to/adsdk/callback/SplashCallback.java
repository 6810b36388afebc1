package com.to.adsdk.callback;

import com.to.adsdk.ad.splash.SplashAdWrap;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

/**
 * 开屏广告回调
 * 1. {@link #onAdRequest(AdReportInfo)} 开始请求广告时回调
 * 2. {@link #onAdLoaded(SplashAdWrap, AdReportInfo)} 拉广告素材成功 但此时广告并没有展示出来
 * 3. {@link #onAdError(AdErrorInfo, AdReportInfo)} 没有广告可展示 / 加载失败
 * <br/> 加载失败时，如果还有下一个广告平台配置，则不回调此方法，改由下一个平台加载广告
 * <i>详见 {@link com.to.adsdk.AdSlot2#hasNextResponse()}</i>
 * <br/> 请求超时亦会回调此方法
 * 4. {@link #onAdShow(AdReportInfo)} 广告素材成功展示到用户面前
 * 5. {@link #onAdClick(AdReportInfo)} 点击广告
 * 6. {@link #onAdClose(AdReportInfo)} 广告关闭
 */
public interface SplashCallback {

    /**  准备加载广告 */
    void onAdRequest(AdReportInfo adInfo);

    /**
     * 接入完成，可以展示广告
     * @param adWrap 由第三方sdk包装而来
     */
    void onAdLoaded(SplashAdWrap adWrap, AdReportInfo info);

    /**  广告展示完毕，此时可关闭容器 */
    void onAdClose(AdReportInfo adInfo);

    /**  出错时回调，包括接入失败，获取素材失败 */
    void onAdError(AdErrorInfo adErrorInfo, AdReportInfo adInfo);

    /**  广告展示到用户面前 */
    void onAdShow(AdReportInfo adInfo);

    /**  点击广告 */
    void onAdClick(AdReportInfo adInfo);
}
