/*
 * Checks the WeChat setup only when logging is enabled. The app id and key must be non-empty, a
 * WXEntryActivity class must exist in the app's package, and the manifest must resolve that
 * activity. Results build up in static state across calls, and report wraps them in a WechatReport
 * for ToSdkLogger.
 */
package app.sdk.core;

import android.content.Intent;
import android.text.TextUtils;

import com.to.base.common.Logger;

import app.common.base.ActivityStack;
import app.common.base.prefs.PermissionConfig;

public class WxConfigChecker {

    /**
     * Shared by every check call, so repeated checks append to the same text rather than replacing
     * it.
     */
    private static StringBuilder logBuilder = new StringBuilder();
    /**
     * Starts true and is only ever set false, so after one failed check every later report says
     * FAIL.
     */
    private static boolean configValid = true;
    private static boolean checked = false;

    /**
     * 微信配置检查
     */
    public static void check() {
        if (!Logger.isEnabled()) {
            return;
        }
        checked = true;
        // Separates this run's output from text left by an earlier run.
        if (logBuilder.length() > 0) {
            logBuilder.append("\n");
        }
        if (TextUtils.isEmpty(PermissionConfig.getWxAppId()) ||
                TextUtils.isEmpty(PermissionConfig.getWxAppKey())) {
            configValid = false;
            logBuilder.append("wxAppId或wxAppKey不能为空");
        }

        logBuilder.append("wxAppId：").append(PermissionConfig.getWxAppId()).append("\n")
                .append("wxAppKey：").append(PermissionConfig.getWxAppKey());

        // The name is the package name plus .wxapi.WXEntryActivity, for example
        // com.example.app.wxapi.WXEntryActivity.
        String className = ActivityStack.getApplication().getPackageName() + ".wxapi.WXEntryActivity";

        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            configValid = false;
            logBuilder.append("\n").append(className).append(" not found");
        }

        // The manifest lookup is separate from the class lookup: a class that exists but is not
        // declared in the manifest fails only this step.
        Intent intent = new Intent();
        intent.setClassName(ActivityStack.getApplication().getPackageName(), className);
        if (ActivityStack.getApplication().getPackageManager().resolveActivity(intent, 0) == null) {
            configValid = false;
            logBuilder.append("\n").append("请在AndroidManifest.xml里正确配置WXEntryActivity");
        }

        report();
    }

    /**
     * Does nothing until check has run once. After that it can be called again to re-print the
     * gathered result.
     */
    public static void report() {
        if (checked) {
            WechatReport report = new WechatReport();
            report.success = configValid;
            report.detail = logBuilder.toString();
            ToSdkLogger.log(report);
        }
    }

}
