package com.lanlevio.cleaner.function.node.impl.manager;

import com.lanlevio.cleaner.function.event.StateHolder;
import com.lanlevio.cleaner.function.node.NodeDownloader;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import continue_.strictfp_.strictfp_.config.transient_.FeedItem;
import continue_.strictfp_.strictfp_.config.transient_.FeedsConfigParser;

/**
 * The recommended apps ("nodes") of the home page, from the feeds config. A click opens an
 * installed app, installs a downloaded one or starts its download; each state change is posted
 * as a StateHolder (status 101 installed, 100 downloaded, 0-99 progress, -99 failed).
 */
public class NodeManager {
    private static final NodeManager INSTANCE = new NodeManager();

    private final Set<Object> downloading = Collections.synchronizedSet(new HashSet<Object>());

    public static NodeManager getInstance() {
        return INSTANCE;
    }

    /**
     * The configured items with their current status, or null when none are configured.
     */
    public List<FeedItem> getNodes() {
        List<FeedItem> items = FeedsConfigParser.getFeedItems();
        if (items == null) {
            return null;
        }
        List<FeedItem> nodes = new ArrayList<>(items);
        for (FeedItem item : nodes) {
            if (NodeDownloader.isInstalled(item.id)) {
                item.status = 101;
            } else if (new NodeDownloader(item).hasDownloaded()) {
                item.status = 100;
            }
        }
        return nodes;
    }

    public void clickNode(FeedItem node) {
        if (NodeDownloader.isInstalled(node.id)) {
            AppUtils.launchApp(BaseApplication.getInstance(), NodeDownloader.getApkPkgName(node.id));
            return;
        }
        NodeDownloader downloader = new NodeDownloader(node);
        if (downloader.hasDownloaded()) {
            NodeDownloader.install(node.id);
            return;
        }
        if (!downloading.add(node.id)) {
            return;
        }
        downloader.startDownload(new NodeDownloader.DownloadListener() {
            @Override
            public void onProgress(FeedItem item, int progress) {
                post(item, progress);
            }

            @Override
            public void onDownloaded(FeedItem item) {
                downloading.remove(node.id);
                post(item, 100);
                NodeDownloader.install(item.id);
            }

            @Override
            public void onDownloadFailed(FeedItem item) {
                downloading.remove(node.id);
                post(item, -99);
            }
        });
    }

    private void post(FeedItem item, int status) {
        item.status = status;
        EventBus.getDefault().post(new StateHolder(item));
    }
}
