/*
 * Wraps the GDT reward video ad behind the shared reward video adapter. Each load builds a new SDK
 * ad with the slot id and a sound setting taken from the config, then fetches it; the SDK listener
 * reports load success or error to the base class and forwards show, reward, click, video
 * completion and close to the listener stored by show. show acts only when GDTUtil judges the ad's
 * validity result as usable, and bidding calls hand the SDK ad to GDTUtil.
 */
package com.galnonix.network.gdt;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.api.rewardvideo.TABaseRewardVideoAdAdapter;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.final_.goto_.rewardvideo.RewardVideoAdListener;

import java.util.Map;

/**
 * 广点通激励广告适配器
 */
public class GDTTARewardVideoAdAdapter extends TABaseRewardVideoAdAdapter {
    /**
     * Replaced on each load; null before the first load, when isAdReady returns false.
     */
    private RewardVideoAD rewardVideoAd;

    /**
     * Set in show only, so any event before it finds null and is dropped.
     */
    private RewardVideoAdListener adListener;

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo sdkInitInfo, @NonNull NetworkSDKInitCallback callback) {
        //初始化网盟SDK
        GDTTAInitManager.getInstance().initSDK(context, sdkInitInfo, callback);
    }

    @Override
    public boolean isAdReady() {
        if (rewardVideoAd != null) {
            // The SDK's validity result is interpreted by GDTUtil, not compared here.
            return GDTUtil.checkVideoAdValidity(rewardVideoAd.checkValidity());
        }
        return false;
    }

    @Override
    protected void loadNetworkAd(Context context, AdSourceCfgInfo adSourceCfg, Map<String, Object> localExtra) {
        final String adPlacementId = adSourceCfg.getAdSlotId();
        // Sound is on unless the config marks the source silent, e.g. isSilent true gives volumeOn
        // false.
        final boolean volumeOn = !adSourceCfg.isSilent();
        this.rewardVideoAd = new RewardVideoAD(context, adPlacementId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                //广告加载完成
                GDTTARewardVideoAdAdapter.this.onAdLoaded();
            }

            @Override
            public void onVideoCached() {
                //视频素材下载完成
            }

            @Override
            public void onADShow() {
                //广告被成功展示
                if (GDTTARewardVideoAdAdapter.this.adListener != null) {
                    // onADShow, not onADExpose, is what the listener sees as shown.
                    GDTTARewardVideoAdAdapter.this.adListener.onAdShow(getTAAdInfo());
                }
            }

            @Override
            public void onADExpose() {
                //广告成功曝光
            }

            @Override
            public void onReward(Map<String, Object> param) {
                //广告达到奖励条件
                if (GDTTARewardVideoAdAdapter.this.adListener != null) {
                    // The reward parameters from the SDK are dropped; only the ad info is passed.
                    GDTTARewardVideoAdAdapter.this.adListener.onAdReward(getTAAdInfo());
                }
            }

            @Override
            public void onADClick() {
                //广告被点击
                if (GDTTARewardVideoAdAdapter.this.adListener != null) {
                    GDTTARewardVideoAdAdapter.this.adListener.onAdClick(getTAAdInfo());
                }
            }

            @Override
            public void onVideoComplete() {
                //视频播放完成
                if (GDTTARewardVideoAdAdapter.this.adListener != null) {
                    // Completion maps to onRewardVideoPlayEnd on the listener.
                    GDTTARewardVideoAdAdapter.this.adListener.onRewardVideoPlayEnd(getTAAdInfo());
                }
            }

            @Override
            public void onADClose() {
                //广告关闭
                if (GDTTARewardVideoAdAdapter.this.adListener != null) {
                    GDTTARewardVideoAdAdapter.this.adListener.onAdClosed(getTAAdInfo());
                }
            }

            // Load failures become AD_NETWORK_SDK_ERROR_CODE with the SDK code as a string and its
            // message.
            @Override
            public void onError(AdError adError) {
                //广告拉取失败
                GDTTARewardVideoAdAdapter.this.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, adSourceCfg.getSourceType(), String.valueOf(adError.getErrorCode()), adError.getErrorMsg()));
            }
        }, volumeOn);
        // loadAD starts the fetch; success or failure returns through the listener above.
        rewardVideoAd.loadAD();
    }

    @Override
    protected void show(Activity activity, RewardVideoAdListener adListener) {
        // An unready ad is neither shown nor given the listener.
        if (isAdReady()) {
            this.adListener = adListener;
            rewardVideoAd.showAD(activity);
        }
    }

    @Override
    public void notifyBiddingWin() {
        GDTUtil.notifyBiddingWin(rewardVideoAd);
    }

    @Override
    public void notifyBiddingLoss() {
        // Loss reports also pass the inherited loaded and load-error flags.
        GDTUtil.notifyBiddingLoss(rewardVideoAd, mIsAdLoaded, mIsAdLoadError);
    }

    @Override
    protected double getBiddingEcpm() {
        return GDTUtil.getECPMByYuan(this.rewardVideoAd);
    }
}
