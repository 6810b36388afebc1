/*
 * Loads a com.qq.e reward video and connects its playback events to a QqRewardAdWrap created
 * before the request. One report info is made up front and shared by the load result and every
 * playback event, while an error gets a fresh one. The SDK ad object is attached to the wrap,
 * server-side verification options carrying the user id and a trace payload are set, and only then
 * is the load started.
 */
package com.to.adsdk.final_.gdt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.ad.reward.QqRewardAdWrap;
import com.to.adsdk.ad.reward.RewardAdWrap;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.base.common.Logger;
import com.to.base.network2.ApiClient;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

import java.util.Map;

public class GdtRewardVideoAdLoader extends GdtAdLoader<QqRewardAdWrap> {
    private static final String TAG = "ToGDTRewardVideoAdLoader";


    public GdtRewardVideoAdLoader(Context context, AdSlot2 adRequest, AdLoadListener adLoadListener) {
        super(context, adRequest, adLoadListener);
    }

    @Override
    protected void loadAd(@NonNull final AdLoadListener listener) {
        final QqRewardAdWrap qqRewardAdWrap = new QqRewardAdWrap(adRequest);
        // Shared by the loaded callback and all playback events so they report against the same
        // info.
        final AdReportInfo callback = createCallback();
        final RewardVideoAD rewardVideoAD = new RewardVideoAD(context, getSlotName(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Logger.d("ToSdk", TAG, "loadRewardVideoAd onRewardVideoAdLoad", getSlotName());
                // The wrap passed on here already holds the RewardVideoAD through the setAd call
                // below.
                listener.onAdLoaded(qqRewardAdWrap, callback, false);
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                // A show event triggers both the wrap's show and start notifications, in that
                // order.
                qqRewardAdWrap.onAdShow(callback);
                qqRewardAdWrap.onStart(callback);
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The reward map from the SDK is not passed on; the wrap gets only the shared
                // report info.
                qqRewardAdWrap.onReward(callback);
            }

            @Override
            public void onADClick() {
                qqRewardAdWrap.onPlayClicked(callback);
            }

            @Override
            public void onVideoComplete() {
                qqRewardAdWrap.onPlayEnd(callback);
            }

            @Override
            public void onADClose() {
                qqRewardAdWrap.onClosed(callback);
            }

            @Override
            public void onError(AdError adError) {
                Logger.e("ToSdk", TAG, "loadRewardVideoAd onAdError", adError.getErrorCode(), adError.getErrorMsg(), getSlotName());
                // Errors get a new report info instead of the shared one, with type 3 and the SDK
                // code as a string.
                listener.onAdError(new AdErrorInfo(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), createCallback());
            }
        });
        // Attached before loadAD(), so the wrap already holds the ad object when onADLoad hands it
        // on.
        qqRewardAdWrap.setAd(rewardVideoAD);

        // The user id from ApiClient is converted with String.valueOf, and the custom data is the
        // trace JSON built from getAdSpaceId().
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setUserId(String.valueOf(ApiClient.getUserId()))
                .setCustomData(RewardAdWrap.buildTraceJson(getAdSpaceId()))
                .build();
        rewardVideoAD.setServerSideVerificationOptions(options);

        rewardVideoAD.loadAD();
        listener.onAdRequest(createCallback());
    }

    @Override
    protected void delegateLoad(Context context, AdSlot2 adSlot2, AdLoadListener listener) {
        AdManager.getInstance().loadAd(context, adSlot2, listener);
    }
}
