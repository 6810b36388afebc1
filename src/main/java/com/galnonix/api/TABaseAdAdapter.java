/*
 * Drives one network's load in two stages. internalLoadAd records the trace id and source
 * configuration, fetches that source's init parameters from NetworkSdkInitRegistry, has the
 * subclass start its SDK, and only on success calls loadNetworkAd. The subclass then reports back
 * through onAdLoaded or onAdLoadError, which set state flags and notify the stored listener.
 * getEcpm picks a bidding or waterfall price.
 */
package com.galnonix.api;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.galnonix.AdAdapterBase;
import com.galnonix.AdEventCallback;
import com.galnonix.NetworkSdkInitRegistry;
import com.galnonix.core.constant.TAAdErrorConst;

import java.util.Map;

/**
 * 聚合广告层适配器类，负责适配对接各平台的广告对象。
 */
public abstract class TABaseAdAdapter<T extends AdEventCallback> extends AdAdapterBase {

    protected boolean mIsAdLoadError;
    protected boolean mIsAdLoaded;
    protected NetworkAdLoadListener mAdLoadListener;

    public void internalLoadAd(final Context context, String adTraceId,
                               @NonNull final AdSourceCfgInfo adSourceCfg,
                               final Map<String, Object> localExtra, final NetworkAdLoadListener adLoadListener) {
        setAdTraceId(adTraceId);
        setAdSourceCfgInfo(adSourceCfg);

        this.mAdLoadListener = adLoadListener;
        final String sourceType = adSourceCfg.getSourceType();
        NetworkSDKInitInfo info = NetworkSdkInitRegistry.getInstance().getInitInfo(sourceType);
        // Without init parameters for this source, the failure goes to onInitSDKError and neither
        // initNetworkSDK nor loadNetworkAd runs. adLoadListener is called without a null check on
        // this path and on the init-failure path.
        if (info == null) {
            TAAdError adError = TAAdError.genTAAdError(TAAdErrorConst.AD_PLACEMENT_SOURCE_NOT_FOUND);
            adLoadListener.onInitSDKError(adError);
            return;
        }
        //1.初始化聚合SDK
        final NetworkSDKInitInfo initInfo = info;
        initNetworkSDK(context, initInfo, new NetworkSDKInitCallback() {
            @Override
            public void onInitSuccess() {
                //2.加载平台广告 比如 横幅广告
                loadNetworkAd(context, adSourceCfg, localExtra);
            }

            @Override
            public void onInitFailure(TAAdError adError) {
                adLoadListener.onInitSDKError(adError);
            }

        });
    }

    /**
     * 初始化聚合SDK
     *
     * @param context
     * @param callback
     */
    protected abstract void initNetworkSDK(Context context, NetworkSDKInitInfo initInfo, NetworkSDKInitCallback callback);

    /**
     * @param context
     * @param adSourceCfgInfo 广告能力配置信息
     * @param localExtra      外层媒体方传入的拓展内容
     */
    protected abstract void loadNetworkAd(Context context, AdSourceCfgInfo adSourceCfgInfo, Map<String, Object> localExtra);

    /**
     * 广告素材是否加载可显示
     *
     * @return
     */
    public abstract boolean isAdReady();

    public abstract void internalShow(Activity activityContext, T loadListener);

    /**
     * 不同广告平台是否有自己的竞价ecpm规则，相同则返回默认的ecpm
     */
    protected double getBiddingEcpm() {
        return 0;
    }

    /**
     * 获取广告的 eCPM
     * 竞价广告返回竞价 ecpm，瀑布流广告返回配置的 ecpm
     */
    public double getEcpm() {
        // Example: a bidding adapter that does not override getBiddingEcpm reports 0, while a
        // waterfall adapter reports getWaterfallEcmp's value.
        double ecmp;
        if (isBidding()) {
            ecmp = getBiddingEcpm();
        } else {
            ecmp = getWaterfallEcmp();
        }
        return ecmp;
    }

    /**
     * Builds a fresh TAAdInfo on each call from the current trace id, configuration and eCPM.
     */
    public TAAdInfo getTAAdInfo() {
        return TAAdInfo.generateTAAdInfo(this);
    }

    /**
     * 竞价相关
     */
    public void notifyBiddingWin() {

    }

    public void notifyBiddingLoss() {

    }

    /**
     * mIsAdLoaded and mIsAdLoadError are only set to true in this class and never cleared, so both
     * can be true after repeated loads on one instance.
     */
    public void onAdLoaded() {
        mIsAdLoaded = true;
        if (mAdLoadListener != null) {
            mAdLoadListener.onAdLoaded();
        }
    }

    public void onAdLoadError(TAAdError error) {
        mIsAdLoadError = true;
        if (mAdLoadListener != null) {
            mAdLoadListener.onAdLoadError(error);
        }
    }
}
