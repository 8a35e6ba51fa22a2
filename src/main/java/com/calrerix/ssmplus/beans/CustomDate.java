package com.calrerix.ssmplus.beans;

import java.io.Serializable;

/**
 * A date of the schedule service: day, month and year as the server sends them,
 * with the day of the week.
 */
public class CustomDate implements Serializable {
	private static final long serialVersionUID = 1L;

	private String day;
	private String month;
	private String year;
	private String dayOfWeek;

	public String getYear() {
		return year;
	}
	public String getDayOfWeek() {
		return dayOfWeek;
	}
	@Override
	public String toString() {
		return day + " " + month;
	}
}
