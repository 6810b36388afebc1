/*
 * Decides when to show a promotional popup for a configured app package, puts it into the content
 * frame of the most recently created AppActivity, and handles taps, the download and the install.
 * tryShow checks the scene config and the counters in FeedsPopupPrefs, then posts a delayed
 * message whose handler builds the view through the callback. Taps either install a finished
 * download or start one, and any tap removes the popup. When the package-added broadcast names the
 * expected package, the callback is told, the item is marked installed and posted on EventBus, and
 * the app is launched shortly after. register must run first, since it sets the callback and
 * starts activity tracking.
 */
package com.lanlevio.cleaner.function.node.feedspopup;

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
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.event.StateHolder;
import com.lanlevio.cleaner.function.node.NodeDownloader;
import com.baidu.mobads.sdk.api.AppActivity;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

import continue_.strictfp_.strictfp_.config.transient_.FeedItem;
import continue_.strictfp_.strictfp_.config.transient_.FeedsConfigParser;
import continue_.strictfp_.strictfp_.config.transient_.SwitchConfig;

import java.lang.ref.WeakReference;
import java.util.List;

public final class FeedsPopupManager extends BroadcastReceiver implements View.OnClickListener {
    private static final String TAG = "FeedsPopupScene";
    /**
     * Message codes for the handler; MSG_SHOW_POPUP is cleared before each post, so repeated
     * tryShow calls leave only one pending popup.
     */
    private static final int MSG_SHOW_POPUP = 17;
    private static final int MSG_CHECK_INSTALL = 18;
    /**
     * Loaded on the first tryShow that finds a config and kept for later calls.
     */
    private SwitchConfig sceneConfig;
    /**
     * Set in register to FeedsPopupNodeB; showPopup, onClick and the listeners call it, so
     * register must come first.
     */
    private FeedsPopupCallback callback;
    /**
     * Created once, on the first tryShow that finds a node, from that node's info; later calls
     * reuse it.
     */
    private NodeDownloader downloader;
    /**
     * Node chosen by the latest tryShow; read by the handler, onClick and onReceive.
     */
    private FeedItem nodeInfo;
    /**
     * Weak, so the tracked activity can still be collected; null when no AppActivity is tracked to
     * host the popup.
     */
    private WeakReference<AppActivity> activityRef;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (MSG_SHOW_POPUP == msg.what) {
                showPopup();
            } else if (MSG_CHECK_INSTALL == msg.what) {
                //尝试打开应用
                String pkgName = NodeDownloader.getApkPkgName(nodeInfo.id);
                AppUtils.launchApp(BaseApplication.getInstance(), pkgName);
            }
        }
    };

    private FeedsPopupManager() {

    }

    public static FeedsPopupManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void showPopup() {
        // If the host activity is gone the popup is skipped without notice and no show is
        // recorded, so the counters stay as they were.
        if (activityRef != null && activityRef.get() != null) {
            View view = callback.createView(nodeInfo, downloader.getFilePath());
            FrameLayout decorView = (FrameLayout) activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
            decorView.addView(view);
            callback.onShown();
            // The ids are looked up in the inflated view, so each variant layout needs all four or
            // findViewById returns null.
            view.findViewById(R.id.iv_close).setOnClickListener(this);
            view.findViewById(R.id.cl_container).setOnClickListener(this);
            view.findViewById(R.id.fl_container).setOnClickListener(this);
            view.findViewById(R.id.tv_action).setOnClickListener(this);
            // Done only once the view is attached: the trigger count starts over, and the new show
            // time and count feed the interval and count checks in tryShow.
            FeedsPopupPrefs.resetTriggerCount();
            FeedsPopupPrefs.recordShow();
        }
    }

    private void removePopupView() {
        if (activityRef != null && activityRef.get() != null) {
            FrameLayout decorView = (FrameLayout) activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
            // Removes whichever view under the content frame carries fl_container, the same id
            // wired as a close target in showPopup.
            View view = decorView.findViewById(R.id.fl_container);
            decorView.removeView(view);
        }
    }

    public synchronized void startDownload() {
        downloader.startDownload(downloadListener);
    }

    private NodeDownloader.DownloadListener downloadListener = new NodeDownloader.DownloadListener() {
        @Override
        public void onProgress(FeedItem nodeInfo, int progress) {

        }

        @Override
        public void onDownloadFailed(FeedItem nodeInfo) {
            callback.onDownloadFailed();
        }

        @Override
        public void onDownloaded(FeedItem nodeInfo) {
            // Passes the package name looked up by node id, not a file path, despite the
            // callback's parameter name.
            callback.onDownloadFinished(NodeDownloader.getApkPkgName(nodeInfo.id));
        }
    };

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                // Only AppActivity instances are tracked; each new one replaces the previous
                // reference and keeps its screen on.
                if (activity instanceof AppActivity) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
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
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Any AppActivity being destroyed drops the reference, whether or not it is the
                // tracked one.
                if (activity instanceof AppActivity && activityRef != null && activityRef.get() != null) {
                    activityRef.clear();
                    activityRef = null;
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry package data, so the filter needs this scheme to match
        // them.
        intentFilter.addDataScheme("package");
        application.registerReceiver(this, intentFilter);
        callback = new FeedsPopupNodeB();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // cl_container and tv_action both install a finished download or start a new one; they
        // differ only in the callback event they report.
        switch (v.getId()) {
            case R.id.cl_container:
                if (downloader.hasDownloaded()) {
                    NodeDownloader.install(nodeInfo.id);
                } else {
                    ToastUtils.showToast("开始下载...");
                    startDownload();
                }
                callback.onMisclick();
                break;
            case R.id.tv_action:
                if (downloader.hasDownloaded()) {
                    NodeDownloader.install(nodeInfo.id);
                } else {
                    ToastUtils.showToast("开始下载...");
                    startDownload();
                }
                callback.onClick();
                break;
            case R.id.iv_close:
            case R.id.fl_container:
                callback.onClose();
                break;
        }
        // Runs for every tap id, so any click dismisses the popup.
        removePopupView();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 从配置表中找到导量包的信息
     */
    private FeedItem findNodeInfo(int nodeId) {
        // Linear scan returning the first item whose id matches; null when the list is missing or
        // nothing matches.
        List<FeedItem> items = FeedsConfigParser.getFeedItems();
        if (items == null) {
            return null;
        }
        for (FeedItem nodeInfo : items) {
            if (nodeInfo.id == nodeId) {
                return nodeInfo;
            }
        }
        //not match
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Updates of an already installed package are ignored; only first installs count.
        final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (replacing) {
            // 覆盖安装时不处理
            return;
        }
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            //是否已下载
            if (downloader == null || !downloader.hasDownloaded()) {
                return;
            }
            //是否安装
            String packageName = intent.getDataString();
            // The data string has the form package:name; stripping the prefix leaves the name to
            // compare, ignoring case, with the node's package.
            packageName = packageName.replace("package:", "");
            String apkPkgName = NodeDownloader.getApkPkgName(nodeInfo.id);
            if (packageName.equalsIgnoreCase(apkPkgName)) {
                callback.onInstallFinished(packageName);
                //尝试打开应用
                handler.sendEmptyMessageDelayed(MSG_CHECK_INSTALL, 500);
                // 已安装
                nodeInfo.status = 101;
                EventBus.getDefault().post(new StateHolder(nodeInfo));
            }
        }
    }

    public boolean tryShow() {
        // Incremented on every call, before any check, so calls rejected by the config still count
        // toward triggerInterval.
        FeedsPopupPrefs.incrementTriggerCount();

        if (sceneConfig == null) {
            sceneConfig = FeedsConfigParser.getPopupConfig();
        }
        if (sceneConfig == null) {
            LogUtils.debug(TAG, "导量场景配置为空");
            return false;
        }

        //1) enabled
        if (!sceneConfig.enabled) {
            LogUtils.debug(TAG, "配置为关");
            return false;
        }

        //2) 是否配置导量包
        if (sceneConfig.nodeIds == null || sceneConfig.nodeIds.length == 0) {
            LogUtils.debug(TAG, "场景没有配置导量包");
            return false;
        }

        //3) 查找导量包信息
        nodeInfo = findNodeInfo(sceneConfig.nodeIds[0]);
        if (nodeInfo == null) {
            LogUtils.debug(TAG, "导量包配置为空");
            return false;
        }

        //4) 下载状态
        if (downloader == null) {
            downloader = new NodeDownloader(nodeInfo);
        }

        //5) 是否已经安装（不管是不是下载了导量包）
        if (NodeDownloader.isInstalled(nodeInfo.id)) {
            LogUtils.debug(TAG, "已经安装，不再推荐");
            return false;
        }

        //6) 时间间隔
        long interval = System.currentTimeMillis() - FeedsPopupPrefs.getLastShowTime();
        // timeInterval is in minutes: with 30 the popup waits 30 * 60 * 1000 = 1,800,000 ms after
        // the last show; with no show recorded the last time is 0, so the check passes.
        if (interval < sceneConfig.timeInterval * 60 * 1000) {
            LogUtils.debug(TAG, "展示间隔未满足", interval);
            return false;
        }

        //7) 展示次数
        int showCount = FeedsPopupPrefs.getShowCount();
        // count caps total shows: with count 3, every call after the third show returns false
        // here.
        if (showCount >= sceneConfig.count) {
            LogUtils.debug(TAG, "展示次数已够", showCount);
            return false;
        }

        //8) 触发次数
        int triggerCount = FeedsPopupPrefs.getTriggerCount();
        // Since the counter is incremented above and reset on each show, with triggerInterval 5
        // the fifth call after a show is the first that can pass.
        if (triggerCount < sceneConfig.triggerInterval) {
            LogUtils.debug(TAG, "触发次数间隔未满足", triggerCount);
            return false;
        }

        handler.removeMessages(MSG_SHOW_POPUP);
        // true means a popup is queued, not shown; showPopup may still skip it 1.5 s later if the
        // activity is gone.
        handler.sendEmptyMessageDelayed(MSG_SHOW_POPUP, 1500);
        return true;
    }


    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and class
     * initialisation makes that thread-safe.
     */
    private static final class InstanceHolder {
        private static final FeedsPopupManager INSTANCE = new FeedsPopupManager();
    }
}
