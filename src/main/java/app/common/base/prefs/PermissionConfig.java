/*
 * Loads the app-wide configuration and the server's user info. loadAppConfig first restores the
 * last stored config from SharedPreferences, so appConfig is usable before the network answers,
 * and then requests a fresh copy. The result drives the service suspension dialog and
 * WxConfigChecker, and is then passed on to the caller's listener. appConfig and configLoaded are
 * static and are read by other classes such as ServiceSuspensionHelper.
 */
package app.common.base.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.common.base.ActivityStack;
import app.sdk.core.WxConfigChecker;
import app.sdk.userinfo.UserInfoManager;

import com.to.base.network2.ApiClient;
import com.to.base.network2.AppConfig;
import com.to.base.network2.ResponseListener;
import com.to.base.network2.UserInfo;

public class PermissionConfig {

    public static void syncSysUserInfo() {
        // Only a response that UserInfo.fromJson accepts replaces the stored user info; failures
        // are ignored.
        ApiClient.loadSysUserInfo(new ResponseListener<String>() {
            @Override
            public void onSuccess2(int requestCode, String response) {
                UserInfo userInfo = UserInfo.fromJson(response);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
            }

            @Override
            public void onFailure3(int errorCode, String message) {
            }
        });
    }

    public static AppConfig appConfig;

    /**
     * True after the first response of either kind; it means the request finished, not that
     * appConfig is set.
     */
    public static boolean configLoaded;

    /**
     * Null until a config has been restored or loaded.
     */
    public static String getWxAppKey() {
        return appConfig == null ? null : appConfig.getWxAppKey();
    }

    public static String getWxAppId() {
        return appConfig == null ? null : appConfig.getWxAppId();
    }

    public static void loadAppConfig(Context context, final ResponseListener<String> callback) {
        final SharedPreferences sp = context.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);
        String appConfigCache = sp.getString("sp_key_app_config_info", null);
        if (!TextUtils.isEmpty(appConfigCache)) {
            appConfig = AppConfig.parse(appConfigCache);
        }
        ApiClient.loadPayAppConfigInfo(new ResponseListener<String>() {
            @Override
            public void onSuccess2(int requestCode, String response) {
                AppConfig config = AppConfig.parse(response);
                // An unparseable response keeps the previous config, including one restored from
                // storage, and is not persisted.
                if (config != null) {
                    appConfig = config;
                    sp.edit().putString("sp_key_app_config_info", response).apply();
                }
                configLoaded = true;
                // appConfig is set before this check, so showIfNeeded sees the new notice flag;
                // the caller is told last.
                ServiceSuspensionHelper.showIfNeeded();
                ServiceSuspensionHelper.register(ActivityStack.getApplication());
                WxConfigChecker.check();

                if (callback != null) {
                    callback.onSuccess2(requestCode, response);
                }
            }

            @Override
            public void onFailure3(int errorCode, String message) {
                // A failed request still marks loading as finished and runs WxConfigChecker
                // against whatever config was restored.
                configLoaded = true;
                WxConfigChecker.check();

                if (callback != null) {
                    callback.onFailure3(errorCode, message);
                }
            }
        });
    }
}
