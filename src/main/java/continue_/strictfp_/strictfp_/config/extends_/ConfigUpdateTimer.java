/*
 * Refreshes ad configuration every 8 hours on a background thread by calling
 * AdConfigManager.fetchConfig and then requestAdConfig. The first run happens one interval after
 * start, not immediately.
 */
package continue_.strictfp_.strictfp_.config.extends_;

import com.to.base.common.Logger;

import app.ad.config.AdConfigManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ConfigUpdateTimer {
    private static final String TIMER_NAME = "ConfigUpdateTimer";
    /**
     * 8 * 60 * 60 = 28800 seconds, used as both the initial delay and the period.
     */
    private static final long UPDATE_INTERVAL_SECONDS = 8 * 60 * 60; // 8 hours

    public static ConfigUpdateTimer getInstance() {
        return ConfigUpdateTimerHolder.INSTANCE;
    }

    /**
     * Each call creates a new executor with its own schedule, and nothing here keeps or stops it.
     */
    public void start() {
        ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
        executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Logger.log(TIMER_NAME, "scheduleAtFixedRate", "run");
                AdConfigManager.fetchConfig(null);
                AdConfigManager.requestAdConfig();
            }
        }, UPDATE_INTERVAL_SECONDS, UPDATE_INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    private ConfigUpdateTimer() {
    }

    private static class ConfigUpdateTimerHolder {
        private static final ConfigUpdateTimer INSTANCE = new ConfigUpdateTimer();
    }
}
