package com.galnonix.network.gdt;

import com.galnonix.api.AdSourceCfgInfo;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.VideoAdValidity;

/**
 * 优量汇广告工具：视频选项、竞价 ecpm 与胜出/失败通知（插屏、激励视频、开屏）
 */
public class GDTUtil {

    /**
     * 视频选项：按广告源配置静音自动播放
     */
    public static VideoOption getVideoOption(AdSourceCfgInfo adSourceCfgInfo) {
        return new VideoOption.Builder()
                .setAutoPlayMuted(adSourceCfgInfo == null || adSourceCfgInfo.isSilent())
                .build();
    }

    /**
     * 竞价胜出，上报广告自身的 ecpm（分）
     */
    public static void notifyBiddingWin(Object gdtAd) {
        if (gdtAd instanceof UnifiedInterstitialAD) {
            UnifiedInterstitialAD ad = (UnifiedInterstitialAD) gdtAd;
            ad.sendWinNotification(ad.getECPM());
        } else if (gdtAd instanceof RewardVideoAD) {
            RewardVideoAD ad = (RewardVideoAD) gdtAd;
            ad.sendWinNotification(ad.getECPM());
        } else if (gdtAd instanceof SplashAD) {
            SplashAD ad = (SplashAD) gdtAd;
            ad.sendWinNotification(ad.getECPM());
        }
    }

    /**
     * 竞价失败，原因：1 已加载但出价低，3 无广告（加载失败），2 其他（未返回）
     */
    public static void notifyBiddingLoss(Object gdtAd, boolean loaded, boolean error) {
        int reason;
        if (loaded) {
            reason = 1;
        } else if (error) {
            reason = 3;
        } else {
            reason = 2;
        }
        if (gdtAd instanceof UnifiedInterstitialAD) {
            ((UnifiedInterstitialAD) gdtAd).sendLossNotification(0, reason, "");
        } else if (gdtAd instanceof RewardVideoAD) {
            ((RewardVideoAD) gdtAd).sendLossNotification(0, reason, "");
        } else if (gdtAd instanceof SplashAD) {
            ((SplashAD) gdtAd).sendLossNotification(0, reason, "");
        }
    }

    /**
     * 广告 ecpm（分）换算为元
     */
    public static double getECPMByYuan(Object gdtAd) {
        int ecpm = 0;
        if (gdtAd instanceof UnifiedInterstitialAD) {
            ecpm = ((UnifiedInterstitialAD) gdtAd).getECPM();
        } else if (gdtAd instanceof RewardVideoAD) {
            ecpm = ((RewardVideoAD) gdtAd).getECPM();
        } else if (gdtAd instanceof SplashAD) {
            ecpm = ((SplashAD) gdtAd).getECPM();
        }
        return ecpm / 100d;
    }

    /**
     * 视频广告是否可展示（未展示过且未过期）
     */
    public static boolean checkVideoAdValidity(VideoAdValidity validity) {
        return validity == VideoAdValidity.VALID;
    }
}
