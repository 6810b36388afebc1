/*
 * Event id constants for analytics reports about news cards, feeds, the lock screen, the quit
 * popup and feed ads. Interface fields are implicitly public static final, so each value is a
 * compile-time constant inlined into callers, and changing a value needs those callers recompiled.
 */
package continue_.strictfp_.umeng;

public interface NewsEventNames {
    String SHOW_NEWS_CARD = "show_news_card";
    String CLICK_LOCKER_ACC = "click_locker_acc";
    String SHOW_LOCK_FEEDS = "show_lock_feeds";
    String SHOW_NEWS_FEEDS = "show_news_feeds";
    String SHOW_QUIT_POPUP = "show_quit_popup";
    String SHOW_NEWS_DETAIL = "show_news_detail";
    String INFO_APP_UPGRADE = "info_app_upgrade";
    String CLICK_HOME_OR_TASK_ON_SPLASH = "click_home_or_task_on_splash";
    String CLICK_QUIT_POPUP_CONFIRM_EXIT = "click_quit_popup_confirm_exit";
    String CLICK_RESULT_FEEDS_REFRESH = "click_result_feeds_refresh";
    String CLICK_QUIT_POPUP_CONTINUE_BROWSING = "click_quit_popup_continue_browsing";
    String REQUEST_NEWS_FEEDS = "request_news_feeds";
    String SHOW_NEWS_FEEDS_AD = "show_news_feeds_ad";
    String CLICK_NEWS_FEEDS_AD = "click_news_feeds_ad";
    String CLICK_NEWS_CARD = "click_news_card";
}
