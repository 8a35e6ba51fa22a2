/*
 * Groups one calendar day's data as strings (a transit-time label, a weekday and a day) together
 * with that day's sailing schedules. The fields are package-private, so code in this package can
 * read them without the accessors.
 */
package com.calrerix.ssmplus.beans;

import java.util.List;

public class Calendars {
	/**
	 * Transit time is kept here as text, unlike the int used by CalendarView.
	 */
	String calendarTransistTime;
	String calendarWeekDay;
	String calendarDay;
	List<SailingSchedule> sailingScheduleList;
	public String getCalendarTransistTime() {
		return calendarTransistTime;
	}
	public void setCalendarTransistTime(String calendarTransistTime) {
		this.calendarTransistTime = calendarTransistTime;
	}
	public String getCalendarWeekDay() {
		return calendarWeekDay;
	}
	public void setCalendarWeekDay(String calendarWeekDay) {
		this.calendarWeekDay = calendarWeekDay;
	}
	public String getCalendarDay() {
		return calendarDay;
	}
	public void setCalendarDay(String calendarDay) {
		this.calendarDay = calendarDay;
	}
	public List<SailingSchedule> getSailingScheduleList() {
		return sailingScheduleList;
	}
	public void setSailingScheduleList(List<SailingSchedule> sailingScheduleList) {
		this.sailingScheduleList = sailingScheduleList;
	}
	
	
}
