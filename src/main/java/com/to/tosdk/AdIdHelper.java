/*
 * Looks up the ad id configured for an ad scene and delivers it through a success or failure
 * callback. If the id is already present, it is delivered at once on the calling thread; otherwise
 * a timer polls the config until the id appears or ten seconds pass. isAdSdk separately tests
 * whether a class or package name belongs to one of a fixed set of ad SDK packages.
 */
package com.to.tosdk;

import android.os.CountDownTimer;
import android.text.TextUtils;

import app.common.base.prefs.AdConfigHelper;
import com.to.base.common.Logger;

public class AdIdHelper {
    public static boolean isAdSdk(String adSdkProviderName) {
        if (TextUtils.isEmpty(adSdkProviderName)) {
            return false;
        }
        // Substring match, so any class inside these packages counts, e.g. "com.qq.e.ads.Foo"
        // returns true.
        if (adSdkProviderName.contains("com.sigmob.sdk") //Sm
                || adSdkProviderName.contains("com.mintegral.msdk") //Mm
                || adSdkProviderName.contains("com.qq.e.ads") //Gdt
                || adSdkProviderName.contains("com.kwad.sdk") //Ks
                || adSdkProviderName.contains("com.bytedance.sdk.openadsdk")//Tt
                || adSdkProviderName.contains("com.baidu")//Bd
        ) {
            return true;
        }
        return false;
    }

    private static final String TAG = "ToAdHelper";

    /**
     * 需要广告id的地方调用这里，未取到时会在10秒内轮询广告id
     *
     * @param adScene  广告场景
     * @param callback 广告id回调
     */
    public static void fetchAdId(final String adScene, AdIdCallback callback) {

        String adId = AdConfigHelper.getInstance().getPrimaryValue(adScene);
        if (!TextUtils.isEmpty(adId)) {
            notifyAdId(callback, adScene, adId);
            return;
        }

        // Polls every 200 ms for 10 s; the first check comes right when the timer starts.
        new CountDownTimer(10_000, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                String adId = AdConfigHelper.getInstance().getPrimaryValue(adScene);
                if (!TextUtils.isEmpty(adId)) {
                    notifyAdId(callback, adScene, adId);
                    // Cancelling after success stops onFinish from running, so the callback fires
                    // only once.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // One last check at the deadline before reporting a timeout.
                String adId2 = AdConfigHelper.getInstance().getPrimaryValue(adScene);
                if (!TextUtils.isEmpty(adId2)) {
                    notifyAdId(callback, adScene, adId2);
                } else if (callback != null) {
                    Logger.logEvent("ToSdk", TAG, "onGetAdIdFailure", adScene);
                    callback.onFailure("TimeOut");
                }
            }
        }.start();
    }

    private static void notifyAdId(AdIdCallback callback, String adScene, String adId) {
        if (callback != null) {
            Logger.logEvent("ToSdk", TAG, "onGetAdIdSuccess", adScene, adId);
            callback.onSuccess(adId);
        }
    }

    public interface AdIdCallback {
        void onSuccess(String adId);

        void onFailure(String failureReason);
    }
}
