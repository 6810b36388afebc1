/*
 * Hooks a popup variant supplies: building the popup view, plus notifications for display, taps,
 * download results and a finished install.
 */
package com.lanlevio.cleaner.function.node.feedspopup;

import android.view.View;

import continue_.strictfp_.strictfp_.config.transient_.FeedItem;

public interface FeedsPopupCallback {
    View createView(FeedItem feedItem, String apkPath);

    void onShown();

    void onClick();

    void onClose();

    void onMisclick();

    void onDownloadFailed();

    void onDownloadFinished(String apkPath);

    void onInstallFinished(String pkgName);
}
