/*
 * Popup variant that inflates a fixed layout, without binding the item's data, and reports each
 * popup event to StatisticTracker under the FEEDS_NODE_POPUP_A page.
 */
package com.lanlevio.cleaner.function.node.feedspopup;

import android.view.View;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lib.common.base.BaseApplication;

import continue_.strictfp_.strictfp_.config.transient_.FeedItem;

public class FeedsPopupNodeA implements FeedsPopupCallback {

    @Override
    public View createView(FeedItem feedItem, String apkPath) {
        // Inflated with the application context and no parent, so the caller attaches the view
        // itself.
        return View.inflate(BaseApplication.getInstance(), R.layout.view_feeds_popup_node_a, null);

    }

    @Override
    public void onDownloadFailed() {

    }

    @Override
    public void onDownloadFinished(String apkPath) {
        StatisticTracker.trackDownloadSucceed(AppSaPage.FEEDS_NODE_POPUP_A, apkPath);
    }

    @Override
    public void onShown() {
        StatisticTracker.trackPageExposure(AppSaPage.FEEDS_NODE_POPUP_A);
    }

    @Override
    public void onClose() {
        StatisticTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_A, "点击关闭按钮");
    }

    @Override
    public void onClick() {
        StatisticTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_A, "点击立即前往");
    }

    @Override
    public void onMisclick() {
        StatisticTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_A, "误点击");
    }

    @Override
    public void onInstallFinished(String pkgName) {
        StatisticTracker.trackInstallSucceed(AppSaPage.FEEDS_NODE_POPUP_A, pkgName);
    }

}
