package com.lanlevio.cleaner.function.daemon;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fanjun.keeplive.service.LocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    @Test
    public void receiverRestartsTheKeepAliveServiceWhenItIsDown() {
        Context app = RuntimeEnvironment.getApplication();

        new KeepAliveReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));

        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocalService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void workerIsQueuedOnceUnderItsName() throws Exception {
        Context app = RuntimeEnvironment.getApplication();

        LiveWorker.scheduleWorker(app);
        LiveWorker.scheduleWorker(app);

        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("live_worker_tag").get();
        int enqueued = 0;
        for (WorkInfo info : infos) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                enqueued++;
            }
        }
        assertEquals(1, enqueued);
    }
}
