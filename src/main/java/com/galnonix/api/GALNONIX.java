package com.galnonix.api;

import android.app.Application;

import com.galnonix.AdRequest;
import com.galnonix.AppContext;
import com.galnonix.ConfigLoader;
import com.galnonix.Logger;

/**
 * SDK 的入口类。
 */
public class GALNONIX {

    /**
     * SDK 初始化：设置日志开关、注册 Application、初始化请求参数并加载广告配置。
     */
    public static void init(Application app, GalnoNixConfig galnoNixConfig) {
        // galnoNixConfig must be non-null. The application is registered and AdRequest is initialized
        // before loadConfig, because loadConfig reads the cache and issues its request through
        // AdRequest.
        String appId = galnoNixConfig.appId;
        Logger.setEnabled(galnoNixConfig.logEnable);
        //注册APP
        AppContext.getInstance().setApplication(app);

        // 1 为测试服务器，2 为正式服务器
        int env = 2;
        if (galnoNixConfig.useTestServer) {
            env = 1;
        }
        String channel = galnoNixConfig.channel;
        AdRequest.init(appId, galnoNixConfig.appUserId, env, channel);

        //加载广告配置
        ConfigLoader.loadConfig(app);
    }




}
