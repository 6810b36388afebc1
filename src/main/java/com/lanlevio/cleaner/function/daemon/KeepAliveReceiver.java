package com.lanlevio.cleaner.function.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.service.LiveWallPaper;
import com.fanjun.keeplive.service.LocalService;
import com.lib.common.utils.AppUtils;

/**
 * Reacts to any broadcast it receives, because the intent's action is never checked.
 */
public class KeepAliveReceiver extends BroadcastReceiver {

    private boolean isLocalServiceAlive(Context context) {
        return AppUtils.isServiceRunning(context, LocalService.class.getName());
    }

    public void restartService(Context context) {
        KeepLive.goto__6(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Status is reported before any restart, so the event records the state found when the
        // broadcast arrived.
        boolean isWallPaperAlive = com.fanjun.keeplive.strictfp_.goto__2.for__4(context,
                LiveWallPaper.class.getName());
        UmengEventBuilder.create("pull_live")
                .withDeviceInfo()
                .addParam("isWallPaperServiceAlive", String.valueOf(isWallPaperAlive))
                .addParam("isLocalServiceAlive", String.valueOf(isLocalServiceAlive(context)))
                .addParam("from", "staticReceiver")
                .report();
        if (!isLocalServiceAlive(context)) {
            // The restart is given the application context rather than the receiver's context.
            restartService(context.getApplicationContext());
        }

    }
}
