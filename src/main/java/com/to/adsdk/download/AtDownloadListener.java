/*
 * Turns download lifecycle callbacks from the AnyThink SDK into report events for one ad slot.
 * Each of three events (download start, finish and install) is sent at most once per listener
 * instance. The finish and install reports try to include the app's package name. The first time
 * it is needed, it is read from the downloaded APK on a background thread and then kept in a
 * field, so later reports reuse it. Every report is built and delivered through the shared
 * AnyThinkAdLoader instance.
 */
package com.to.adsdk.download;

import android.text.TextUtils;

import app.common.base.ActivityStack;
import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.AnyThinkAdLoader;
import com.to.base.common.Logger;
import com.to.tosdk.SdkConfig3;

public class AtDownloadListener implements ATAppDownloadListener {

    private static final String TAG = "ToATAppDownloadListener";

    private AdSlot2 adData;

    /**
     * Each flag is set before its report is sent, so repeated callbacks of the same kind report
     * nothing more; reporting again needs a new listener.
     */
    private boolean activeSent;
    private boolean finishSent;
    private boolean installSent;
    /**
     * Volatile because the APK-parsing thread writes it while later callbacks on other threads
     * read it.
     */
    private volatile String packageName;

    public AtDownloadListener(AdSlot2 adData) {
        this.adData = adData;
    }

    @Override
    public void onDownloadStart(ATAdInfo atAdInfo, long currBytes, long totalBytes, String fileName, String appName) {
        Logger.d("ToSdk", TAG, "onDownloadStart", fileName, appName);
        if (!activeSent) {
            activeSent = true;
            reportEvent("9000000044", appName, atAdInfo);
        }
    }

    /**
     * Progress, pause and failure produce no report.
     */
    @Override
    public void onDownloadUpdate(ATAdInfo atAdInfo, long currBytes, long totalBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadPause(ATAdInfo atAdInfo, long currBytes, long totalBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFinish(ATAdInfo atAdInfo, long totalBytes, String fileName, String appName) {
        if (!finishSent) {
            finishSent = true;
            reportWithPackage("9000000045", fileName, appName, atAdInfo);
        }
    }

    @Override
    public void onDownloadFail(ATAdInfo atAdInfo, long currBytes, long totalBytes, String fileName, String appName) {

    }

    @Override
    public void onInstalled(ATAdInfo atAdInfo, String fileName, String appName) {
        Logger.d("ToSdk", TAG, "onInstalled", fileName, appName);
        if (!installSent) {
            installSent = true;
            reportWithPackage("9000000046", fileName, appName, atAdInfo);
        }
    }

    private void reportWithPackage(final String eventCode, final String apkPath, final String appName, final ATAdInfo atAdInfo) {
        // The APK is parsed only while the package name is still unknown and a file path was
        // given. In that case the report is sent from the background thread after parsing, even
        // when parsing fails and the name stays empty.
        if (TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(apkPath)) {
            ApkUtils.getPackageNameAsync(ActivityStack.getApplication(), apkPath, new ApkUtils.PackageNameCallback() {
                @Override
                public void onResult(String packageName) {
                    if (!TextUtils.isEmpty(packageName)) {
                        AtDownloadListener.this.packageName = packageName;
                    }
                    reportEvent(eventCode, appName, atAdInfo);
                }
            });
        } else {
            reportEvent(eventCode, appName, atAdInfo);
        }
    }

    private void reportEvent(String eventCode, String appName, ATAdInfo atAdInfo) {
        // If the slot is missing, the source is an empty string, but the null slot is still passed
        // to buildReport.
        String adSource = "";
        if (adData != null) {
            adSource = adData.getAdSource();
        }
        SdkConfig3.SdkConfigBuilder builder = AnyThinkAdLoader.getInstance().buildReport(eventCode, adSource, adData, atAdInfo);
        // The package name goes into the locale field and the app name into the mode field. The
        // start event never resolves the package name, so here it is null unless an earlier report
        // already found it.
        builder.setLocale(packageName).setMode(appName);
        AnyThinkAdLoader.getInstance().deliverResult(builder.build());
    }
}
