/*
 * Checks whether two instants fall on the same local calendar day, turning millisecond timestamps
 * into Calendars first.
 */
package com.to.base.common;

import java.util.Calendar;

public class DateUtils {
    /**
     * 比较两时间戳是否为同一天
     * @param time1 比较时间1 (毫秒)
     * @param time2 比较时间2 (毫秒)
     */
    public static boolean isSameDay(long time1, long time2){
        // Both calendars take the default time zone, so sameness is judged by local date.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);

        return isSameDay(cal1,cal2);
    }

    /**
     * 比较两日历是否为同一天
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 != null && cal2 != null) {
            int year1 = cal1.get(Calendar.YEAR);
            int day1 = cal1.get(Calendar.DAY_OF_YEAR);
            int year2 = cal2.get(Calendar.YEAR);
            int day2 = cal2.get(Calendar.DAY_OF_YEAR);
            // Day-of-year repeats each year, so the year must match as well.
            return year1 == year2 && day1 == day2;
        } else {
            return false;
        }
    }
}
