/*
 * Annotation used as a namespace of String constants that name entries; SOURCE retention drops the
 * annotation from class files, while the constants stay usable as compile-time values. ChatCleaner
 * puts KEY_WE_CHAT or KEY_QQ into its StatEvents.
 */
package com.lanlevio.cleaner.feature.entry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EntryKeys {

    String KEY_QQ = "key_main_entry_qq";
    String KEY_WE_CHAT = "key_main_entry_we_chat";
    String KEY_CLEAN = "key_entry_main_clean";
    String KEY_COOLING = "key_main_entry_cooling";
    String KEY_APP_MANAGER = "key_main_entry_app_manager";

    String KEY_NETWORK = "key_main_entry_network";
    String KEY_SHORT_VIDEO = "key_main_entry_short_video";
    String KEY_SPEEDUP = "key_main_entry_speedup";
    String KEY_WIDGET = "key_main_entry_widget";
    String KEY_DEEP_CLEAN = "key_main_entry_deep_clean";
    /**
     * These three keys use an upper-case form unlike the others, so code matching on the
     * lower-case prefixes will not catch them.
     */
    String KEY_TOOLS_CCTV="ENTRY_MAIN_TOOLS_CCTV";
    String KEY_TOOLS_NOTIFICATION="ENTRY_MAIN_TOOLS_NOTIFICATION";
    String KEY_SIMILAR_PIC="ENTRY_MAIN_SIMILAR_PIC";
}
