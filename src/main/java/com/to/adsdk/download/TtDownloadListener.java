/*
 * Converts download callbacks from the ByteDance open ad SDK into once-only report events
 * (download active, finished and installed) for one ad slot. The finished and installed reports
 * carry the app's package name, read from the downloaded APK on a background thread the first time
 * it is needed and reused after that. Reports are built and delivered through the shared
 * TtAdLoader instance. Failure, pause and idle callbacks only log.
 */
package com.to.adsdk.download;

import android.text.TextUtils;

import app.common.base.ActivityStack;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.TtAdLoader;
import com.to.base.common.Logger;
import com.to.tosdk.SdkConfig3;

public class TtDownloadListener implements TTAppDownloadListener {

    private static final String TAG = "ToTTAppDownloadListener";

    private AdSlot2 adData;

    /**
     * Each flag is set before its report goes out, so repeated callbacks of the same kind are
     * ignored for the life of this listener.
     */
    private boolean activeSent;
    private boolean finishSent;
    private boolean installSent;
    /**
     * Volatile because the APK-parsing thread writes it and callbacks on other threads read it.
     */
    private volatile String packageName;

    public TtDownloadListener(AdSlot2 adData) {
        this.adData = adData;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        Logger.d("ToSdk", TAG, "onDownloadActive", fileName, appName);
        if (!activeSent) {
            activeSent = true;
            reportEvent("9000000044", appName);
        }
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Logger.d("ToSdk", TAG, "onDownloadFailed");

    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Logger.d("ToSdk", TAG, "onDownloadFinished");
        if (!finishSent) {
            finishSent = true;
            reportWithPackage("9000000045", fileName, appName);
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        Logger.d("ToSdk", TAG, "onDownloadPaused");
    }

    @Override
    public void onIdle() {
        Logger.d("ToSdk", TAG, "onIdle");
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        Logger.d("ToSdk", TAG, "onInstalled", fileName, appName);
        if (!installSent) {
            installSent = true;
            reportWithPackage("9000000046", fileName, appName);
        }
    }

    private void reportWithPackage(final String eventCode, final String apkPath, final String appName) {
        // The APK is parsed only if the name is still unknown and a path exists. The report then
        // goes out from the parsing thread after the result arrives, whether or not a name was
        // found.
        if (TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(apkPath)) {
            ApkUtils.getPackageNameAsync(ActivityStack.getApplication(), apkPath, new ApkUtils.PackageNameCallback() {
                @Override
                public void onResult(String packageName) {
                    if (!TextUtils.isEmpty(packageName)) {
                        TtDownloadListener.this.packageName = packageName;
                    }
                    reportEvent(eventCode, appName);
                }
            });
        } else {
            reportEvent(eventCode, appName);
        }
    }

    private void reportEvent(String eventCode, String appName) {
        // Falls back to an empty source when no slot is given; the null slot itself is still
        // passed on.
        String adSource = "";
        if (adData != null) {
            adSource = adData.getAdSource();
        }
        SdkConfig3.SdkConfigBuilder builder = TtAdLoader.getInstance().buildReport(eventCode, adSource, adData);
        // The package name fills the locale field and the app name fills the mode field. The
        // package name is null for the active event unless an earlier lookup already stored it.
        builder.setLocale(packageName).setMode(appName);
        TtAdLoader.getInstance().deliverResult(builder.build());
    }
}
