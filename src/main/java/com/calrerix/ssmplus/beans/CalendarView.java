/*
 * Carries one calendar day of sailings: the day-of-week and date labels, the shortest transit
 * time, that day's schedule list and a clicked flag, all read and written through plain accessors.
 */
package com.calrerix.ssmplus.beans;

import java.util.List;

public class CalendarView {
	String dayOfWeek;
	String date;
	
	int shortestTransitTime;
	
	List<SailingSchedule> sailingScheduleList;
	
	/**
	 * Neither constructor sets this flag, so every new view starts unclicked until setClicked is
	 * called.
	 */
	boolean isClicked = false;
	
	public CalendarView()
	{
	}
	
	
	/**
	 * Stores the given list reference as is, so later changes to that list show through this view.
	 */
	public CalendarView(String dayOfWeek,String date,int shortestTransitTime,List<SailingSchedule> sailingScheduleList)
	{
		this.date = date;
		this.dayOfWeek = dayOfWeek;
		this.shortestTransitTime = shortestTransitTime;
		this.sailingScheduleList = sailingScheduleList;
	}
	
	
	public List<SailingSchedule> getSailingScheduleList() {
		return sailingScheduleList;
	}
	public void setSailingScheduleList(List<SailingSchedule> sailingScheduleList) {
		this.sailingScheduleList = sailingScheduleList;
	}
	public String getDayOfWeek() {
		return dayOfWeek;
	}
	public void setDayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getShortestTransitTime() {
		return shortestTransitTime;
	}
	public void setShortestTransitTime(int shortestTransitTime) {
		this.shortestTransitTime = shortestTransitTime;
	}
	public boolean isClicked() {
		return isClicked;
	}
	public void setClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}
}
