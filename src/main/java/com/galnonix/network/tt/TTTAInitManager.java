/*
 * Starts the shared openadsdk SDK once for every adapter in this package through a single lazily
 * created instance. initSDK reports success straight away if the SDK already reports itself
 * initialised. It reports failure if no app id is configured. Otherwise it initialises the SDK
 * with fixed configuration and then reports success.
 */
package com.galnonix.network.tt;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.core.constant.TAAdErrorConst;

public class TTTAInitManager {

    public static TTTAInitManager getInstance(){
        return Holder.instance;
    }

    public void initSDK(Context context, NetworkSDKInitInfo info,@NonNull NetworkSDKInitCallback callback){
        // Lets each adapter call initSDK on every load without initialising the SDK a second time.
        if(TTAdSdk.isInitSuccess()){
            callback.onInitSuccess();
        } else if(TextUtils.isEmpty(info.getAdAppId())){
            callback.onInitFailure(TAAdError.genTAAdError(TAAdErrorConst.AD_PLACEMENT_SOURCE_APP_ID_EMPTY));

        } else {
            TTAdSdk.init(context, 
                    new TTAdConfig.Builder()
                            .appId(info.getAdAppId())
                            .useTextureView(true) //使用TextureView控件播放视频
                            .titleBarTheme(1)//落地页主题
                            .allowShowNotify(true) //是否允许sdk展示通知栏提示
                            .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                            .directDownloadNetworkType(4, 5) //允许直接下载的网络类型
                            .supportMultiProcess(false)//是否支持多进程
                            .build());
            // Success is reported as soon as TTAdSdk.init returns, without waiting for any
            // separate result.
            callback.onInitSuccess();

        }

    }
    private TTTAInitManager(){}

    /**
     * The instance is created once, on the first getInstance call, through JVM class
     * initialisation of this holder.
     */
    static final class Holder{
        static final TTTAInitManager instance = new TTTAInitManager();
    }
}
