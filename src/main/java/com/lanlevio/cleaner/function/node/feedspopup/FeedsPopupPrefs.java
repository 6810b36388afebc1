/*
 * Persists the popup's trigger count, show count and last show time in the cleaner_cache store;
 * FeedsPopupManager reads them in tryShow and updates them on each call and each show.
 */
package com.lanlevio.cleaner.function.node.feedspopup;

import com.lib.common.utils.SharedPrefs;

public class FeedsPopupPrefs {

    static int getTriggerCount() {
        return prefs.getInt("sp_key_node_feeds_popup_trigger_count", 0);
    }

    static int getShowCount() {
        return prefs.getInt("sp_key_node_feeds_popup_count", 0);
    }

    static void incrementTriggerCount() {
        int count = getTriggerCount();
        prefs.putIntSync("sp_key_node_feeds_popup_trigger_count", ++count);
    }

    static long getLastShowTime() {
        // 0 when no show has been recorded, so any interval check passes.
        return prefs.getLong("sp_key_node_feeds_popup_time", 0);
    }

    static void resetTriggerCount() {
        prefs.putIntSync("sp_key_node_feeds_popup_trigger_count", 0);
    }

    static void recordShow() {
        prefs.putLongSync("sp_key_node_feeds_popup_time", System.currentTimeMillis());
        int count = getShowCount();
        prefs.putIntSync("sp_key_node_feeds_popup_count", ++count);
    }

    /**
     * Static initialisers run when the class is first used, so prefs is set before any method
     * above runs even though it is declared last.
     */
    private static SharedPrefs prefs = SharedPrefs.open("cleaner_cache");


}
