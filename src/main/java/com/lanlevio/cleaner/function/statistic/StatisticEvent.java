/*
 * Statistic event names, kept as snake_case String constants. App-wide flow and popup events sit
 * at the top level, and per-feature events sit in the nested FeatureEvent interface. Each value is
 * its identifier rewritten in lower snake case, with one exception noted below, and new constants
 * should follow the same conversion. As interface fields they are compile-time constants that
 * javac inlines into callers, so a changed value takes effect only after those callers are
 * rebuilt. The file holds no state or logic.
 */
package com.lanlevio.cleaner.function.statistic;

public interface StatisticEvent {
    /**
     * The first_show_ values name first-display points on the splash, wallpaper, speed-up and
     * main-page path. Nothing here records whether an event has already fired, so any once-only
     * rule must be kept by the caller.
     */
    String firstShowSplash = "first_show_splash";

    String firstShowWallpaper = "first_show_wallpaper";

    String firstShowSpeedupDetail = "first_show_speedup_detail";

    String firstShowSpeedupAnim = "first_show_speedup_anim";

    String firstShowSpeedupVideoAd = "first_show_speedup_video_ad";

    String firstShowSpeedupResult = "first_show_speedup_result";

    String firstShowSpeedupInfoAd = "first_show_speedup_info_ad";

    String firstShowMainPage = "first_show_main_page";

    String enterMainFromSplashHome = "enter_main_from_splash_home";

    /**
     * Privacy-permission answers come as two yes/no pairs, one with the stay_ infix and one
     * without. All four values are distinct strings, so mixing members of different pairs gives
     * unrelated events.
     */
    String appPrivacyPermissionStayNo = "app_privacy_permission_stay_no";

    String appPrivacyPermissionStayYes = "app_privacy_permission_stay_yes";

    String appPrivacyPermissionNo = "app_privacy_permission_no";

    String appPrivacyPermissionYes = "app_privacy_permission_yes";

    String hookUser = "hook_user";

    String clickAppUninstallMenu = "click_app_uninstall_menu";

    /**
     * Quit popup events are one show event plus two click outcomes, confirm exit and continue
     * browsing.
     */
    String showQuitPopup = "show_quit_popup";

    /**
     * This constant and the next also exist in ClickLabel with Chinese values. A class
     * implementing both interfaces must write StatisticEvent.clickQuitPopupConfirmExit, because an
     * unqualified reference is ambiguous and does not compile.
     */
    String clickQuitPopupConfirmExit = "click_quit_popup_confirm_exit";

    String clickQuitPopupContinueBrowsing = "click_quit_popup_continue_browsing";

    String clickPhotoClean = "click_photo_clean";

    String showPhotoCleanDetail = "show_photo_clean_detail";

    String showPhotoCleanResult = "show_photo_clean_result";

    String clickCloseFromPhoneCoolDetail = "click_close_from_phone_cool_detail";

    /**
     * Five popup kinds (charge, unplug, unlock, home, switch network) each have the same six
     * events spread below: show_X_popup, click_X_popup, trigger_page_from_X_popup,
     * show_page_from_X_popup, show_ad_from_X_popup and click_no_prompt_from_X_popup. A new kind
     * needs all six to match the others.
     */
    String triggerPageFromChargePopup = "trigger_page_from_charge_popup";

    String clickNoPromptFromUnlockPopup = "click_no_prompt_from_unlock_popup";

    /**
     * This pairs with splashAdDownloadConfirmShown further down. Declaration order carries no
     * meaning, so related names are best found by value prefix, not by position.
     */
    String splashAdDownloadConfirmDismiss = "splash_ad_download_confirm_dismiss";

    String showNoticeCleanResult = "show_notice_clean_result";

    String showChargePopup = "show_charge_popup";

    String clickNoPromptFromHomePopup = "click_no_prompt_from_home_popup";

    String clickLockFeedsButton = "click_lock_feeds_button";

    /**
     * This is the one value that is not all lower case; it keeps a capital P. String matching is
     * case-sensitive, so show_notice_clean_permission would be a different event.
     */
    String showNoticeCleanPermission = "show_notice_clean_Permission";

    String triggerPageFromUnlockPopup = "trigger_page_from_unlock_popup";

    String clickNoticeClean = "click_notice_clean";

    String showCameraScanResult = "show_camera_scan_result";

    String showPageFromHomePopup = "show_page_from_home_popup";

    String clickNoPromptFromSwitchNetworkPopup = "click_no_prompt_from_switch_network_popup";

    /**
     * This is one of three splash ad-permission stages, together with splashCheckAdPermission and
     * splashRequestAdPermissionResult, and each stage is reported under its own name.
     */
    String splashRequestAdPermissionDone = "splash_request_ad_permission_done";

    String triggerPageFromHomePopup = "trigger_page_from_home_popup";

    String showUnlockPopup = "show_unlock_popup";

    String clickNoPromptFromChargePopup = "click_no_prompt_from_charge_popup";

    String triggerPageFromSwitchNetworkPopup = "trigger_page_from_switch_network_popup";

    String showPageFromUnplugPopup = "show_page_from_unplug_popup";

    String clickNoPromptFromUnplugPopup = "click_no_prompt_from_unplug_popup";

    String clickUnlockPopup = "click_unlock_popup";

    String showUnplugPopup = "show_unplug_popup";

    String showPageFromChargePopup = "show_page_from_charge_popup";

    String clickHomePopup = "click_home_popup";

    /**
     * Unlike the trigger_page_from_ events, this value names no popup kind.
     */
    String triggerPopupConfigNull = "trigger_popup_config_null";

    String showHomePopup = "show_home_popup";

    String residentNotificationClickDetail = "resident_notification_click_detail";

    String insertPhotoAdShow = "insert_photo_ad_show";

    String showLockFeeds = "show_lock_feeds";

    String showAdFromChargePopup = "show_ad_from_charge_popup";

    /**
     * Splash exits are separate events spread through the list: final go-next, finish, recent out,
     * go-next timeout, block by pause and home out.
     */
    String splashFinalGoNext = "splash_final_go_next";

    String splashFinish = "splash_finish";

    String clickPermissionVisitAppSucceed = "click_permission_visit_app_succeed";

    String splashRecentOut = "splash_recent_out";

    String clickDesktopFloat = "click_desktop_float";

    String showDesktopFloat = "show_desktop_float";

    /**
     * Requesting and showing the news feed are distinct names, so a request and its display count
     * as two events. Cards and feed ads each get their own show and click pair.
     */
    String requestNewsFeeds = "request_news_feeds";

    String showAdFromUnplugPopup = "show_ad_from_unplug_popup";

    String showNewsFeeds = "show_news_feeds";

    String showNewsDetail = "show_news_detail";

    String splashGoNextTimeout = "splash_go_next_timeout";

    String showPageFromSwitchNetworkPopup = "show_page_from_switch_network_popup";

    String showNewsCard = "show_news_card";

    String clickNewsCard = "click_news_card";

    String clickChargePopup = "click_charge_popup";

    String clickUnplugPopup = "click_unplug_popup";

    String clickCameraScan = "click_camera_scan";

    String clickSwitchNetworkPopup = "click_switch_network_popup";

    String showNewsFeedsAd = "show_news_feeds_ad";

    String clickNewsFeedsAd = "click_news_feeds_ad";

    String showAdFromSwitchNetworkPopup = "show_ad_from_switch_network_popup";

    String clickResultFeedsRefresh = "click_result_feeds_refresh";

    String splashCheckAdPermission = "splash_check_ad_permission";

    String clickCloseFromPhoneSpeedDetail = "click_close_from_phone_speed_detail";

    String showAdFromHomePopup = "show_ad_from_home_popup";

    String splashBlockGoNextByPause = "splash_block_go_next_by_pause";

    String showAccPage = "show_acc_page";

    String splashAdDownloadConfirmShown = "splash_ad_download_confirm_shown";

    String showFunctionGuide = "show_function_guide";

    String splashStatementClose = "splash_statement_close";

    String showAdFromUnlockPopup = "show_ad_from_unlock_popup";

    String showSwitchNetworkPopup = "show_switch_network_popup";

    String triggerPageFromUnplugPopup = "trigger_page_from_unplug_popup";

    String showPageFromUnlockPopup = "show_page_from_unlock_popup";

    String clickFunctionGuide = "click_function_guide";

    String showFunctionDetail = "show_function_detail";

    String splashHomeOut = "splash_home_out";

    String splashRequestAdPermissionResult = "splash_request_ad_permission_result";

    String clickFunctionDetail = "click_function_detail";

    String splashStatementShown = "splash_statement_shown";

    String closeFunctionGuide = "close_function_guide";

    /**
     * A nested interface inside an interface is implicitly public and static, so these constants
     * are read as StatisticEvent.FeatureEvent.name. Implementing StatisticEvent alone lets code
     * write FeatureEvent.name but not the bare constant names.
     */
    interface FeatureEvent {
        String setPermissionWallPaperSucceed = "set_permission_wall_paper_succeed";

        String showAutoPermissionWallPaper = "show_auto_permission_wall_paper";

        String setAutoPermissionWallPaperSucceed = "set_auto_permission_wall_paper_succeed";

        String residentNotificationShow = "resident_notification_show";

        String residentNotificationClick = "resident_notification_click";

        /**
         * The abtest outcome is two separate names, not one event with a result field.
         */
        String abtestSucceed = "abtest_succeed";

        String abtestFailed = "abtest_failed";

        String pullLive = "pull_live";

        /**
         * Low power follows show, then click _btn, then show _result, but unlike the features
         * below it has no click_main_ entry event.
         */
        String showLowPower = "show_low_power";

        String clickLowPowerBtn = "click_low_power_btn";

        String showLowPowerResult = "show_low_power_result";

        String showUninstallApp = "show_uninstall_app";

        String clickUninstallAppBtn = "click_uninstall_app_btn";

        String showUninstallAppResult = "show_uninstall_app_result";

        String showInstallApp = "show_install_app";

        String clickInstallAppBtn = "click_install_app_btn";

        String showInstallAppResult = "show_install_app_result";

        /**
         * The quit_app_ group (action, show ad, show page, trigger) has the trigger, show-page and
         * show-ad shape of the popup kinds. It sits under its own prefix and is not one of the
         * five X_popup sets.
         */
        String quitAppAction = "quit_app_action";

        String quitAppShowAd = "quit_app_show_ad";

        String quitAppShowPage = "quit_app_show_page";

        String quitAppTrigger = "quit_app_trigger";

        String showNetworkImproveResult = "show_network_improve_result";

        String clickMainNetworkImprove = "click_main_network_improve";

        String clickSoftwareDeleteBtn = "click_software_delete_btn";

        String showSoftwareManageList = "show_software_manage_list";

        String clickMainSoftwareManage = "click_main_software_manage";

        String clickMainWidget = "click_main_widget";

        String showWidgetGuide = "show_widget_guide";

        String addWidgetSucceed = "add_widget_succeed";

        String deleteWidgetSucceed = "delete_widget_succeed";

        String showClean = "show_clean";

        String showDeepCleanDetail = "show_deep_clean_detail";

        String showVideo = "show_video";

        String showNews = "show_news";

        String appStart = "app_start";

        String activeBackgroundProcess = "active_background_process";

        String showMain = "show_main";

        /**
         * Rubbish clean, wechat, qq, video, phone speed and phone cool each follow a click_main_X,
         * click_X_btn, show_X_result chain. For example, rubbish clean uses clickMainRubbishClean,
         * then clickRubbishCleanBtn, then showRubbishCleanResult.
         */
        String clickMainRubbishClean = "click_main_rubbish_clean";

        String clickRubbishCleanBtn = "click_rubbish_clean_btn";

        String showRubbishCleanResult = "show_rubbish_clean_result";

        String showWechatRubbish = "show_wechat_rubbish";

        /**
         * Deep clean has one show_deep_clean_X and one click_clean_X event for each of four
         * categories: repeat file, useless apk, huge file and trash file.
         */
        String showDeepCleanRepeatFile = "show_deep_clean_repeat_file";

        String showDeepCleanUselessApk = "show_deep_clean_useless_apk";

        String showQqRubbish = "show_qq_rubbish";

        String showRubbishCleanDetail = "show_rubbish_clean_detail";

        String clickQqCleanBtn = "click_qq_clean_btn";

        String showQqCleanResult = "show_qq_clean_result";

        String showDeepCleanHugeFile = "show_deep_clean_huge_file";

        String clickMainVideoClean = "click_main_video_clean";

        String clickVideoCleanBtn = "click_video_clean_btn";

        String showVideoCleanResult = "show_video_clean_result";

        String clickMainPermissionGuide = "click_main_permission_guide";

        String clickPermissionWallPaper = "click_permission_wall_paper";

        String showVideoRubbish = "show_video_rubbish";

        String clickMainRubbishDetail = "click_main_rubbish_detail";

        String clickCleanUselessApk = "click_clean_useless_apk";

        String clickCleanRepeatFile = "click_clean_repeat_file";

        String clickCleanTrashFile = "click_clean_trash_file";

        String showDeepCleanTrashFile = "show_deep_clean_trash_file";

        /**
         * Permission detain has one show event plus two click outcomes, open and abandon.
         */
        String clickPermissionDetainOpen = "click_permission_detain_open";

        String clickPermissionDetainAbandon = "click_permission_detain_abandon";

        String permissionDetainShow = "permission_detain_show";

        String clickCleanHugeFile = "click_clean_huge_file";

        String clickMainDeepClean = "click_main_deep_clean";

        String clickPermissionAccessibilityAssistance = "click_permission_accessibility_assistance";

        /**
         * This value is the previous click value with _succeed appended, so the attempt and its
         * success are counted as two events.
         */
        String clickPermissionAccessibilityAssistanceSucceed = "click_permission_accessibility_assistance_succeed";

        String clickMainWechatClean = "click_main_wechat_clean";

        String clickWechatCleanBtn = "click_wechat_clean_btn";

        String showWechatCleanResult = "show_wechat_clean_result";

        String clickMainQqClean = "click_main_qq_clean";

        String clickQqCategoryClean = "click_qq_category_clean";

        String clickMainPhoneSpeed = "click_main_phone_speed";

        String clickPhoneSpeedBtn = "click_phone_speed_btn";

        /**
         * These two qq category constants mirror the wechat category pair that follows.
         */
        String clickQqCategory = "click_qq_category";

        String clickWechatCategory = "click_wechat_category"; //微信分类

        String clickWechatCategoryClean = "click_wechat_category_clean"; //微信分类清理

        String showPhoneSpeedResult = "show_phone_speed_result";

        String showPhoneSpeedDetail = "show_phone_speed_detail";

        String clickMainPhoneCool = "click_main_phone_cool";

        String clickPhoneCoolBtn = "click_phone_cool_btn";

        String showPhoneCoolResult = "show_phone_cool_result";

        String showPhoneCoolDetail = "show_phone_cool_detail";

    }

}
