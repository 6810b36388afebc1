/*
 * Holds the JSON property names that StatisticTracker writes into analytics events; the values are
 * the names sent out, so renaming one changes what reports receive.
 */
package com.lanlevio.cleaner.function.statistic;

public interface StatisticKeys {

    public static final String KEY_PAGE_ID = "page_id";
    public static final String KEY_PAGE_TITLE = "page_title";
    public static final String KEY_ELEMENT_POSITION = "element_position";
    public static final String KEY_ELEMENT_TITLE = "element_title";
    public static final String KEY_IS_SUCCEED = "is_succeed";
    public static final String KEY_PKG_NAME = "pkg_name";
    public static final String KEY_LIMITS_TYPE = "limits_type";
    public static final String KEY_AHEAD_PAGE_TITLE = "aheadpage_title";
    public static final String KEY_WAKE_TYPE = "wake_type";


}
