package com.lanlevio.cleaner.function.daemon;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.service.LiveWallPaper;
import com.fanjun.keeplive.service.LocalService;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.LogUtils;

import java.util.concurrent.TimeUnit;

public class LiveWorker extends Worker {

    private static final String WORKER_TAG = "live_worker_tag";


    public LiveWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private boolean isLocalServiceAlive() {
        return AppUtils.isServiceRunning(getApplicationContext(), LocalService.class.getName());
    }

    /**
     * One-shot request that doWork enqueues again, so runs repeat about every 15 minutes plus run
     * time. REPLACE keeps a single entry under WORKER_TAG.
     */
    public static void scheduleWorker(Context context) {
        LogUtils.debug("keep_live", "定时10分钟启动Worker");
        try {
            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(LiveWorker.class)
                    .setInitialDelay(15, TimeUnit.MINUTES)
                    .build();
            WorkManager.getInstance(context).enqueueUniqueWork(WORKER_TAG, ExistingWorkPolicy.REPLACE, workRequest);
        } catch (Exception e) {

        }
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.debug("keep_live", "LiveWorker 拉起");
        startKeepAlive();
        // The next run is queued before the long check loop starts.
        scheduleWorker(getApplicationContext());

        boolean isWallPaperAlive = com.fanjun.keeplive.strictfp_.goto__2.for__4(getApplicationContext(),
                LiveWallPaper.class.getName());
        UmengEventBuilder.create("pull_live")
                .withDeviceInfo()
                .addParam("isWallPaperServiceAlive", String.valueOf(isWallPaperAlive))
                .addParam("isLocalServiceAlive", String.valueOf(isLocalServiceAlive()))
                .addParam("from", "liveWorker")
                .report();


        // Check once a minute, eight times, and restart the daemon if it has died
        int i = 1;
        // Runs eight times, i from 1 to 8, about eight minutes in all. The logged i runs from 2 to
        // 9 because it is incremented first.
        while (i <= 8) {
            i++;
            try {
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            LogUtils.debug("keep_live", "worker间隔一分钟判断进程存活", i, isLocalServiceAlive());
            if (!isLocalServiceAlive()) {
                LogUtils.debug("keep_live", "重新拉起守护进程");
                startKeepAlive();
            }

        }

        return Result.success();
    }

    public void startKeepAlive() {
        KeepLive.goto__6(getApplicationContext());
    }
}
