/*
 * Formats and parses dates with English-locale patterns and builds lists of ISO week numbers; each
 * call makes its own SimpleDateFormat or Calendar.
 */
package com.calrerix.ssmplus.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	public static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
	}

	public static Date stringToDate(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * The four weeks that end with the given one, oldest first, as comma-separated
	 * year and ISO week numbers (yyyyWW).
	 */
	public static String getFrontWeeks(String yearWeek) {
		Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
		calendar.clear();
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		calendar.setMinimalDaysInFirstWeek(4);
		// The first four characters are the year and the rest the week; a text shorter than four
		// characters or with non-digits throws.
		calendar.setWeekDate(Integer.parseInt(yearWeek.substring(0, 4)),
				Integer.parseInt(yearWeek.substring(4)), Calendar.MONDAY);
		// Steps back three weeks, then the loop adds one week per later entry; for week 02 the
		// first two entries fall in the previous week-year.
		calendar.add(Calendar.WEEK_OF_YEAR, -3);
		StringBuilder weeks = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			if (i > 0) {
				weeks.append(",");
				calendar.add(Calendar.WEEK_OF_YEAR, 1);
			}
			// getWeekYear rather than YEAR keeps the year of a week that straddles two calendar
			// years.
			weeks.append(String.format(Locale.ENGLISH, "%04d%02d", calendar.getWeekYear(),
					calendar.get(Calendar.WEEK_OF_YEAR)));
		}
		return weeks.toString();
	}
}
