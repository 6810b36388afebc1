package com.galnonix;

import com.galnonix.api.TAAdInfo;

/**
 * 广告事件回调
 */
public interface AdEventCallback {

    // 广告展示
    void onAdShow(TAAdInfo adInfo);

    // 广告点击
    void onAdClick(TAAdInfo adInfo);

}
