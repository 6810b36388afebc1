/*
 * String names for preference storage. The constants ending in PREF_NAME hold values containing
 * sp_name, while most other values start with sp_key_. Interface fields are implicitly public
 * static final, so any class can reference them, or implement the interface to use them
 * unqualified. A key matches only data written under exactly the same string, so editing a value
 * makes existing data under the old string unreachable.
 */
package com.to.base.common;

public interface SpKeys {

    String APP_STATEMENT_CONFIG = "sp_key_app_statement_config";
    String IS_FIRST_ENTER_APP = "sp_key_is_first_enter_app";

    String APP_VERSION_CODE = "sp_key_app_version_code";
    String APP_USER_ID = "sp_key_app_user_id";

    String EXTERNAL_AD_CTRL_INFO = "sp_key_external_ad_ctrl_info";
    String HAS_START_APP = "sp_key_has_start_app";

    String CONFIG_ADVERTISER_INFO_CAPTURE = "sp_key_config_advertiser_info_capture";
    String IS_APP_STATEMENT_AGREED = "sp_key_is_app_statement_agreed";

    String FIRST_INIT_TIME = "sp_key_first_init_time";
    String NEXT_DAY_STAY = "sp_key_next_day_stay";
    String EVENT_PURCHASE = "sp_key_event_purchase";
    String EVENT_ACTIVE_APP = "sp_key_event_active_app";
    String EXTERNAL_POPUP_CONFIG = "sp_key_external_popup_cfg";
    /**
     * The value ends in _for_, so text appended after it forms a separate key for each suffix.
     */
    String EXTERNAL_POPUP_COUNT_PREFIX = "sp_key_external_popup_count_for_";
    String APP_LIST_HAS_COLLECTED = "sp_key_app_list_has_collected";
    String HAS_CHECK_SHOW_APP_STATEMENT = "sp_key_has_check_show_app_statement";
    String DEBUG_CHANNEL = "sp_key_debug_channel";
    String DEBUG_SERVER_TYPE = "sp_key_debug_server_type";
    String DEBUG_LOG_TYPE = "sp_key_debug_log_type";
    String LOGCAT_DATES = "sp_key_logcat_dates";
    String DOWNLOAD_SPEED_TEST_URL = "sp_key_download_speed_test_url";
    /**
     * This value and LOCK_SHOW_TIMES lack the sp_key_ prefix the others use; the value must stay
     * exactly as it is to keep reading stored data.
     */
    String LOCK_MIS_CLICK_TIMES_RECORD = "lock_mis_click_times_record";
    String LAST_RED_PACKET_TIME = "sp_key_last_red_packet_time";
    String LOCK_SHOW_TIMES = "lock_show_times";
    String CURRENT_WIDGET_SCENE = "sp_key_current_widget_scene";
    String IS_SHOW_CLEAN_FUNCTIONS = "sp_key_is_show_clean_functions";
    /**
     * The value is upper-case, and keys are case-sensitive, so a lower-case spelling would be a
     * different entry.
     */
    String CONFIG_FLOW_INFO_SWITCH = "SP_KEY_CONFIG_FLOW_INFO_SWITCH";
    String CONFIG_AD_GUOSHEN = "sp_key_config_ad_guoshen";
    String IS_WIFI_SHOW_CLEAN_FUNCTIONS = "sp_key_is_wifi_show_clean_functions";
    String CONFIG_EXTERNAL_REWARD_GUIDE = "sp_key_config_external_reward_guide";
    String CONFIG_NATIVE_AD = "sp_key_config_native_ad";
    String FUNC_GUIDE_CFG = "sp_key_func_guide_cfg";
    String WIDGET_SPLASH_SHOWED = "sp_key_widget_has_splash_showed";
    String HAS_WIDGET_ADDED = "sp_key_has_widget_added";
    String DYNAMIC_WALLPAPER_SWITCH = "sp_key_dynamic_wallpaper_switch";
    /**
     * Another value without the sp_key_ prefix.
     */
    String CONFIG_EXTERNAL_AD = "config_external_ad";
    String NEW_EXTERNAL_AD_CONFIG = "sp_key_new_external_ad_config";
    String EXTERNAL_AD_PREF_NAME = "sp_name_external_ad";

    /************ TO_SDK ********************/
    String TOSDK_PREF_NAME = "sp_name_tosdk";
    /**
     * TOSDK_PREF_NAME and this constant differ only by "to" in their values, so they name
     * different files.
     */
    String SDK_PREF_NAME = "sp_name_sdk";
    String TO_AD_CHANNEL = "sp_key_to_ad_channel";
    String TOSDK_AD_CONFIG_PREF_NAME = "sp_name_tosdk_ad_config";
    String TO_CHANNEL = "sp_key_to_channel";
    /**
     * Its value differs from TOSDK_AD_CONFIG_PREF_NAME's, so the two name separate stores despite
     * their similar constant names.
     */
    String TO_SDK_AD_CONFIG_PREF_NAME = "to_sdk_sp_name_ad_config";
    String UNLOCK_NEWS_CONFIG = "sp_key_unlock_news_cfg";

    String DEBUG_PREF_NAME = "sp_name_debug";
    String WIFI_DETAIL_PAGE_AD_SWITCH = "sp_key_wifi_detail_page_ad_switch";
    String LOCAL_SCREEN_LOCK_SWITCH = "sp_key_local_screen_lock_switch";
    String SWITCH_TRY_DIALOG = "sp_key_switch_try_dialog";

    String TO_AD_MEDIAL = "sp_key_to_ad_medial";
    String REWARD_VIDEO_HOOK = "sp_key_reward_video_hook";
    String REWARD_VIDEO_HOOK_COUNT = "sp_key_reward_video_hook_count";

    String SWITCH_SHORT_VIDEO_TAB = "sp_key_switch_short_video_tab";
    String ONLINE_EARN_SWITCH = "sp_key_online_earn_switch";
    String SWITCH_PLAY_SILENT_AUDIO = "sp_key_switch_play_silent_audio";
    String MAIN_INDUCE_AD_SWITCH = "sp_key_main_induce_ad_switch";

    String COMMON_PREF_NAME = "sp_name_common";
    String APP_CONFIG_INFO = "sp_key_app_config_info";

    /**
     * Another upper-case value; it matches only that exact case.
     */
    String LOCKER_FEEDS_INTERVAL = "SP_KEY_LOCKER_FEEDS_INTERVAL";
    String LOCKER_FEEDS_SHOW_TIME = "sp_key_locker_feeds_show_time";
    String SPLASH_TIMEOUT_MILLIS = "sp_key_splash_timeout_millis";

    String ACTION_PREF_NAME = "sp_name_action";
    String JSON_PARAM = "sp_key_json_param";
    String CFG_INTERSTITIAL_AD = "sp_key_cfg_interstitial_ad";
    String TO_IS_MATCHED = "sp_key_to_is_matched";
    String TO_UNION_SITE = "sp_key_to_union_site";
    String SWITCH_NEWS_FEEDS_TAB = "sp_key_switch_news_feeds_tab";

    String SUPER_EXTERNAL_GUIDE = "sp_key_super_external_guide";
    String WITHDRAW_PREF_NAME = "sp_name_withdraw";
    String WITHDRAW_CONFIG = "sp_key_withdraw_config";

    String GAME_CFG = "sp_key_game_cfg";
    /**
     * Also upper-case, so only that exact string reads the stored entry.
     */
    String BAI_DU_FEEDS_UUID = "SP_KEY_BAI_DU_FEEDS_UUID";
    String SWITCH_CALENDAR_TAB = "sp_key_switch_calendar_tab";
    String SWITCH_MINE_TAB = "sp_key_switch_mine_tab";
    String USER_INFO = "sp_key_user_info";
    String DOUBLE_SPLASH_CFG = "sp_key_double_splash_cfg";
    String DOUBLE_SPLASH_SHOW_TIMES = "sp_key_double_splash_show_times";
    String SWITCH_DOUBLE_SPLASH = "sp_key_switch_double_splash";
    String NEWS_NATIVE_AD_CONFIG = "sp_key_news_native_ad_cfg";
    String EXIT_AD_CONFIG = "sp_key_exit_ad_cfg";
    String AD_CHANCE = "sp_key_ad_chance";
    String APP_UNINSTALL_CONFIG = "sp_key_app_uninstall_config";

    String APPS_NODE_CONFIG = "sp_key_apps_node_config";
    String APPS_AD_CONFIG = "sp_key_apps_ad_config";
    /**
     * A prefix like EXTERNAL_POPUP_COUNT_PREFIX: each appended suffix yields its own key.
     */
    String AD_ORDER_PREFIX = "sp_key_ad_order_for_";

    String AD_ABNORMAL_SHOW_COUNT = "sp_key_ad_abnormal_show_count";
    String AD_ABNORMAL_CLICK_COUNT = "sp_key_ad_abnormal_click_count";
    String PROCESS_UPLOAD_INTERVAL_MINUTES = "sp_key_process_upload_interval_minutes";
    String AD_MELSAREL_DIALOG_CONFIG = "sp_key_ad_melsarel_dialog_cfg";
    String AD_MELSAREL_DIALOG_SHOW_TIMES = "sp_key_ad_melsarel_dialog_show_times";
}
