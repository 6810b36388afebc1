/*
 * Popup variant that fills its layout with the item's icon, title and subtitle, and reports each
 * popup event to StatisticTracker under the FEEDS_NODE_POPUP_B page, with its own label for the
 * main action.
 */
package com.lanlevio.cleaner.function.node.feedspopup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.ui.adapter.MainNodesAdapter;
import com.lib.common.base.BaseApplication;

import continue_.strictfp_.strictfp_.config.transient_.FeedItem;

public class FeedsPopupNodeB implements FeedsPopupCallback {

    @Override
    public View createView(FeedItem feedItem, String apkPath) {
        // Inflated without a parent; FeedsPopupManager adds it to the activity's content frame and
        // wires the four click targets by id.
        View view = View.inflate(BaseApplication.getInstance(), R.layout.view_feeds_popup_node_b, null);
        ImageView iv_icon = view.findViewById(R.id.iv_icon);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_subtitle = view.findViewById(R.id.tv_subtitle);
        iv_icon.setImageResource(MainNodesAdapter.getIcon(feedItem));
        tv_title.setText(feedItem.title);
        tv_subtitle.setText(feedItem.subtitle);
        return view;
    }

    @Override
    public void onDownloadFailed() {

    }

    @Override
    public void onDownloadFinished(String apkPath) {
        StatisticTracker.trackDownloadSucceed(AppSaPage.FEEDS_NODE_POPUP_B, apkPath);
    }

    @Override
    public void onShown() {
        StatisticTracker.trackPageExposure(AppSaPage.FEEDS_NODE_POPUP_B);
    }

    @Override
    public void onClose() {
        StatisticTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_B, "点击关闭按钮");
    }

    @Override
    public void onClick() {
        StatisticTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_B, "点击放大字体");
    }

    @Override
    public void onMisclick() {
        StatisticTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_B, "误点击");
    }

    @Override
    public void onInstallFinished(String pkgName) {
        StatisticTracker.trackInstallSucceed(AppSaPage.FEEDS_NODE_POPUP_B, pkgName);
    }

}
