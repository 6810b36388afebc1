/*
 * Durations in milliseconds; the L suffixes make the products long, and ONE_DAY equals DAY_MILLIS.
 */
package com.to.base.common;

public interface TimeConstants {

	long FIVE_SECONDS = 5 * 1000;
	long ONE_SECOND = 1000;
	long DAY_MILLIS = 24 * 60 * 60 * 1000L;
	long ONE_DAY = DAY_MILLIS;
	long ONE_HOUR = 60 * 60 * 1000L;
	long ONE_MINUTE = 60 * 1000L;
	long THREE_MINUTES = 3 * 60 * 1000L;
	long FIVE_MINUTES = 5 * 60 * 1000L;
	long HALF_HOUR = 30 * 60 * 1000L;
	long TWO_HOURS = 2 * 60 * 60 * 1000L;
}
