package com.lanlevio.cleaner.function.splash2;

import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lib.common.utils.SharedPrefs;

/**
 * Records the first time a new user reaches each step of the first-run funnel (home page, then
 * the speed-up animation, detail, ads and result) and reports each step once.
 */
public class FirstShowManager {
    private static final FirstShowManager INSTANCE = new FirstShowManager();
    private static final String PREFS = "cleaner_cache";

    public static FirstShowManager getInstance() {
        return INSTANCE;
    }

    public void onMainPageShown() {
        recordFirst("first_show_main_page");
    }

    public void onSpeedupAnimShown() {
        recordFirst("first_show_speedup_anim");
    }

    public void onSpeedupDetailShown() {
        recordFirst("first_show_speedup_detail");
    }

    public void onSpeedupVideoAdShown() {
        recordFirst("first_show_speedup_video_ad");
    }

    public void onSpeedupResultShown() {
        recordFirst("first_show_speedup_result");
    }

    public void onSpeedupInfoAdShown() {
        recordFirst("first_show_speedup_info_ad");
    }

    /**
     * Reports the step only the first time it is reached on this install.
     */
    private void recordFirst(String step) {
        SharedPrefs prefs = SharedPrefs.open(PREFS);
        if (prefs.getBoolean(step, false)) {
            return;
        }
        prefs.putBooleanSync(step, true);
        UmengEventBuilder.create(step).report();
    }
}
