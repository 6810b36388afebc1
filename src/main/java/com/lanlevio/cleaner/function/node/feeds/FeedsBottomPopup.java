package com.lanlevio.cleaner.function.node.feeds;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.event.StateHolder;
import com.lanlevio.cleaner.function.node.NodeDownloader;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.baidu.mobads.sdk.api.AppActivity;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.ToastUtils;

import continue_.strictfp_.strictfp_.config.transient_.FeedItem;
import continue_.strictfp_.strictfp_.config.transient_.FeedsConfigParser;
import continue_.strictfp_.strictfp_.config.transient_.SwitchConfig;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 底部弹框场景。
 * <p>
 * 目前支持 自动下载APP。
 */
public final class FeedsBottomPopup extends BroadcastReceiver implements View.OnClickListener {
    private static final int MSG_SHOW_VIEW = 17;
    private static final int MSG_CHECK_INSTALLED = 18;
    private static final String TAG = "FeedsPopupScene";

    private WeakReference<AppActivity> activityRef;
    private NodeDownloader downloader;
    private SwitchConfig sceneConfig;
    private FeedItem targetItem;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (MSG_SHOW_VIEW == msg.what) {
                addBottomView();
            } else if (MSG_CHECK_INSTALLED == msg.what) {
                AppUtils.launchApp(BaseApplication.getInstance(), NodeDownloader.getApkPkgName(targetItem.id));
            }
        }
    };

    public static FeedsBottomPopup getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final FeedsBottomPopup INSTANCE = new FeedsBottomPopup();
    }

    private NodeDownloader.DownloadListener downloadListener = new NodeDownloader.DownloadListener() {
        @Override
        public void onDownloaded(FeedItem item) {
            NodeDownloader.install(item.id);
        }

        @Override
        public void onDownloadStart(FeedItem item) {

        }

        @Override
        public void onProgress(FeedItem item, int progress) {

        }
    };

    private void removeBottomView() {
        if (activityRef != null && activityRef.get() != null) {
            FrameLayout contentView = activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
            View containerView = contentView.findViewById(R.id.fl_container);
            contentView.removeView(containerView);
        }
    }

    @Override
    public void onClick(View v) {
        if (downloader.hasDownloaded()) {
            NodeDownloader.install(targetItem.id);
        } else {
            ToastUtils.showToast("开始下载...");
            startDownload();
        }

        StatisticTracker.trackElementClick(AppSaPage.FEEDS_NODE_BOTTOM, "点击下载APP");
        removeBottomView();
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (isReplacing) {
            return;
        }

        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            if (downloader != null && downloader.hasDownloaded()
                    && intent.getDataString().replace("package:", "")
                    .equalsIgnoreCase(NodeDownloader.getApkPkgName(targetItem.id))) {
                handler.sendEmptyMessageDelayed(MSG_CHECK_INSTALLED, 500);

                // 已安装
                targetItem.status = 101;
                EventBus.getDefault().postSticky(new StateHolder(targetItem));
            }
        }
    }

    private FeedsBottomPopup() {
    }

    private void addBottomView() {
        if (activityRef != null && activityRef.get() != null) {
            View view = View.inflate(BaseApplication.getInstance(), R.layout.view_feeds_bottom, null);
            view.findViewById(R.id.cl_container_bottom).setOnClickListener(this);

            FrameLayout contentView = activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
            contentView.addView(view);

            StatisticTracker.trackPageExposure(AppSaPage.FEEDS_NODE_BOTTOM);
        }
    }

    public synchronized void startDownload() {
        LogUtils.debug(TAG, "自动下载条件通过");
        downloader.startDownload(downloadListener);
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                if (activity instanceof AppActivity) {
                    AppActivity appActivity = (AppActivity) activity;
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.clear();
                    }
                    activityRef = new WeakReference<>(appActivity);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (activity instanceof AppActivity && activityRef != null && activityRef.get() != null) {
                    activityRef.clear();
                    activityRef = null;
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        application.registerReceiver(this, filter);
    }

    private FeedItem findTargetItem(int feedId) {
        List<FeedItem> feedItems = FeedsConfigParser.getFeedItems();
        if (feedItems == null) {
            return null;
        }
        for (FeedItem item : feedItems) {
            if (item.id == feedId) {
                return item;
            }
        }

        return null;
    }

    public void loadSceneConfig() {
        if (sceneConfig == null) {
            sceneConfig = FeedsConfigParser.getBottomConfig();
        }
        if (sceneConfig == null) {
            // 场景配置为空
            LogUtils.debug(TAG, "场景配置为空");
            return;
        }

        if (!sceneConfig.enabled) {
            LogUtils.debug(TAG, "配置为关");
            return;
        }

        final int[] adConfig = sceneConfig.nodeIds;
        if (adConfig == null || adConfig.length == 0) {
            LogUtils.debug(TAG, "场景没有配置导量包");
            return;
        }

        targetItem = findTargetItem(adConfig[0]);
        if (targetItem == null) {
            LogUtils.debug(TAG, "导量包配置为空");
            return;
        }

        if (NodeDownloader.isInstalled(targetItem.id)) {
            LogUtils.debug(TAG, "已经安装，不再推荐");
            return;
        }
        if (downloader == null) {
            downloader = new NodeDownloader(targetItem);
        }

        handler.removeMessages(MSG_SHOW_VIEW);
        handler.sendEmptyMessageDelayed(MSG_SHOW_VIEW, 500);
    }
}
