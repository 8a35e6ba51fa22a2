/*
 * Holds one carrier's rank for each of four weeks, one field per week, all stored as strings with
 * plain accessors.
 */
package com.calrerix.ssmplus.beans;

public class HistoricalRankList {
	
	private String carrier;
	
	/**
	 * Ranks are text, so when compared as strings "10" comes before "9".
	 */
	private String rankWeek1;
	
	private String rankWeek2;
	
	private String rankWeek3;
	
	private String rankWeek4;

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getRankWeek1() {
		return rankWeek1;
	}

	public void setRankWeek1(String rankWeek1) {
		this.rankWeek1 = rankWeek1;
	}

	public String getRankWeek2() {
		return rankWeek2;
	}

	public void setRankWeek2(String rankWeek2) {
		this.rankWeek2 = rankWeek2;
	}

	public String getRankWeek3() {
		return rankWeek3;
	}

	public void setRankWeek3(String rankWeek3) {
		this.rankWeek3 = rankWeek3;
	}

	public String getRankWeek4() {
		return rankWeek4;
	}

	public void setRankWeek4(String rankWeek4) {
		this.rankWeek4 = rankWeek4;
	}
	
	
	

}
