/*
 * Callbacks a NativeAd2 caller implements; close has an empty default and the rest must be
 * overridden.
 */
package continue_.strictfp_.for_.nativead;

import android.view.View;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

/**
 * Native广告加载回调
 */
public abstract class NativeAdListener {

    // 广告加载成功
    public abstract void onAdLoaded(View view);

    // 广告被点击
    public abstract void onAdClicked(View view);

    // 广告关闭
    public void onAdClosed(){}

    /**
     * Receives the source's render error.
     */
    public abstract void onAdError(AdErrorInfo errorInfo);

    public abstract void onAdRendered(NativeAd2 ad, AdReportInfo reportInfo, boolean fromCache);
}
