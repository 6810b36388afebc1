package com.lanlevio.cleaner.function;

import com.lanlevio.cleaner.feature.entry.EntryKeys;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lib.common.utils.DateUtils2;
import com.lib.common.utils.SharedPrefs;

/**
 * Picks the feature that the "next feature" guide recommends after one is done, limits the guide
 * to a few times a day and each feature to once a day, and reports the guide's events.
 */
public class FunctionGuideHelper {
    private static final String PREFS = "cleaner_cache";
    private static final String KEY_DAY = "sp_key_func_guide_day";
    private static final String KEY_COUNT = "sp_key_func_guide_count";
    private static final String KEY_SHOWN_PREFIX = "sp_key_func_guide_shown_";
    private static final int MAX_PER_DAY = 3;
    /**
     * The features the guide cycles through, in order.
     */
    private static final String[] GUIDE_KEYS = {EntryKeys.KEY_CLEAN, EntryKeys.KEY_SPEEDUP,
            EntryKeys.KEY_WE_CHAT, EntryKeys.KEY_SHORT_VIDEO, EntryKeys.KEY_COOLING};

    /**
     * True while the guide has been shown fewer than MAX_PER_DAY times today.
     */
    public static boolean canShowGuide() {
        SharedPrefs prefs = SharedPrefs.open(PREFS);
        if (!DateUtils2.isSameDay(prefs.getLong(KEY_DAY, 0L), System.currentTimeMillis())) {
            return true;
        }
        return prefs.getInt(KEY_COUNT, 0) < MAX_PER_DAY;
    }

    /**
     * The first feature after doneKey (in GUIDE_KEYS order, wrapping round) that is not doneKey
     * and was not recommended today; null when there is none.
     */
    public static String pickNextGuideKey(String doneKey) {
        int start = 0;
        for (int i = 0; i < GUIDE_KEYS.length; i++) {
            if (GUIDE_KEYS[i].equals(doneKey)) {
                start = i + 1;
                break;
            }
        }
        SharedPrefs prefs = SharedPrefs.open(PREFS);
        long now = System.currentTimeMillis();
        for (int i = 0; i < GUIDE_KEYS.length; i++) {
            String key = GUIDE_KEYS[(start + i) % GUIDE_KEYS.length];
            if (key.equals(doneKey)) {
                continue;
            }
            if (!DateUtils2.isSameDay(prefs.getLong(KEY_SHOWN_PREFIX + key, 0L), now)) {
                return key;
            }
        }
        return null;
    }

    public static void recordShown(String key) {
        SharedPrefs prefs = SharedPrefs.open(PREFS);
        long now = System.currentTimeMillis();
        int count = DateUtils2.isSameDay(prefs.getLong(KEY_DAY, 0L), now) ? prefs.getInt(KEY_COUNT, 0) : 0;
        prefs.putLongSync(KEY_DAY, now);
        prefs.putIntSync(KEY_COUNT, count + 1);
        prefs.putLongSync(KEY_SHOWN_PREFIX + key, now);
    }

    public static void reportShowGuide(String key) {
        UmengEventBuilder.create("show_func_guide").addParam("entry", key).report();
    }

    public static void reportCloseGuide(String key) {
        UmengEventBuilder.create("close_func_guide").addParam("entry", key).report();
    }

    public static void reportClickGuide(String key, boolean misClick) {
        UmengEventBuilder.create("click_func_guide").addParam("entry", key)
                .addParam("mis_click", String.valueOf(misClick)).report();
    }

    public static void reportShowDetail(String key) {
        UmengEventBuilder.create("show_func_detail").addParam("entry", key).report();
    }

    public static void reportClickDetail(String key) {
        UmengEventBuilder.create("click_func_detail").addParam("entry", key).report();
    }
}
