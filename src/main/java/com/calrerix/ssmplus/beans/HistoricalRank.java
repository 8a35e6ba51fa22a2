/*
 * Mutable pair of a week and a rank, both kept as strings, with a getter and setter for each.
 */
package com.calrerix.ssmplus.beans;

public class HistoricalRank {
	private String week;
	private String rank;

	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
}
