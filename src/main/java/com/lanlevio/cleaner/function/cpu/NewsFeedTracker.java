/*
 * Static reporting helpers for the news feed, each tagged with a source string such as the three
 * constants below. Every method logs a named event through UmengEventBuilder with a "from"
 * parameter. Feed show, card click, feed-ad click and feed request also send an AnalyticsEvent
 * with a fixed id and the source as extra1 through sendReport. Card show and feed-ad show log only
 * the first kind.
 */
package com.lanlevio.cleaner.function.cpu;

import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ApiClient;

public class NewsFeedTracker {
    /**
     * Source values passed as the "from" parameter and as extra1, naming where the feed was shown.
     */
    public static final String SOURCE_MAIN_TAB = "main_tab";
    public static final String SOURCE_LOCKER = "locker";
    public static final String SOURCE_RESULT = "result";

    public static void reportFeedsShow(String source) {
        //record
        UmengEventBuilder.create("show_news_feeds")
                .addParam("from",source)
                .report();
        //report
        AnalyticsEvent event = new AnalyticsEvent.Builder()
                .withEventId("9000000087")
                .withExtra1(source)
                .build();
        sendReport(event);
    }

    public static void reportCardClick(String source) {
        //record
        UmengEventBuilder.create("click_news_card")
                .addParam("from",source)
                .report();
        AnalyticsEvent event = new AnalyticsEvent.Builder()
                .withEventId("9000000090")
                .withExtra1(source)
                .build();
        sendReport(event);
    }

    /**
     * Logged to UmengEventBuilder only; no AnalyticsEvent is sent for card shows.
     */
    public static void reportCardShow(String source) {
        //record
        UmengEventBuilder.create("show_news_card")
                .addParam("from",source)
                .report();
    }

    /**
     * Like reportCardShow, this sends no AnalyticsEvent.
     */
    public static void reportFeedsAdShow(String source) {
        UmengEventBuilder.create("show_news_feeds_ad")
                .addParam("from",source)
                .report();
    }

    public static void reportFeedsAdClick(String source) {
        UmengEventBuilder.create("click_news_feeds_ad")
                .addParam("from",source)
                .report();
        AnalyticsEvent event = new AnalyticsEvent.Builder()
                .withEventId("9000000092")
                .withExtra1(source)
                .build();
        sendReport(event);
    }

    public static void reportFeedsRequest(String source) {
        UmengEventBuilder.create("request_news_feeds")
                .addParam("from",source)
                .report();
        AnalyticsEvent event = new AnalyticsEvent.Builder()
                .withEventId("9000000086")
                .withExtra1(source)
                .build();
        sendReport(event);
    }

    /**
     * Sends with an empty first argument and a null third argument. Any exception is swallowed, so
     * a failed report never reaches the caller.
     */
    private static void sendReport(AnalyticsEvent event) {
        try {
            ApiClient.reportDotAction("", event, null);
        } catch (Exception e) {
        }
    }

    /**
     * Case-insensitive match, so "AD" counts too, but NativeAdData's "native_ad" does not. A null
     * argument throws NullPointerException.
     */
    public static boolean isAdData(IBasicCPUData basicCPUData) {
        return "ad".equalsIgnoreCase(basicCPUData.getType());
    }
}
