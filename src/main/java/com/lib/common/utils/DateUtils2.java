/*
 * Checks whether two instants fall on the same calendar day and formats today's date, both in the
 * device's default time zone. The millisecond overload wraps each value in a Calendar and passes
 * them to the Calendar overload, which does the comparison.
 */
package com.lib.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils2 {
    /**
     * 是否同一天
     *
     * @param millis1
     * @param millis2
     * @return
     */
    public static boolean isSameDay(long millis1, long millis2) {
        // 判断是否同一天
        Calendar today1 = Calendar.getInstance();
        today1.setTimeInMillis(millis1);
        Calendar today2 = Calendar.getInstance();
        today2.setTimeInMillis(millis2);
        return isSameDay(today1, today2);
    }

    /**
     * 是否同一天判断
     *
     * @param cal1
     * @param cal2
     * @return
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // Null on either side gives false. Year and day of year are compared together, so 1 March
        // in two different years does not match.
        if (cal1 != null && cal2 != null) {
            int year1 = cal1.get(Calendar.YEAR);
            int dayOfYear1 = cal1.get(Calendar.DAY_OF_YEAR);
            int year2 = cal2.get(Calendar.YEAR);
            int dayOfYear2 = cal2.get(Calendar.DAY_OF_YEAR);
            return year1 == year2 && dayOfYear1 == dayOfYear2;
        }
        return false;
    }

    public static String getCurrentDate(){
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
    }
}
