/*
 * One week of ranking history for a service: a week number, two int reliability figures, and the
 * generation date and measurement window kept as strings. The string dates are never parsed here,
 * so their format is whatever the setter was given.
 */
package com.calrerix.ssmplus.beans.reliability;

public class ReliabilityRankingHistory {

	/**
	 * An int that is 0 until set, so a missing week cannot be told apart from week 0.
	 */
	private int weekNum;
	private int reliabilityArr;
	private int reliabilityDep;
	/**
	 * generateDT, measureFromDT and measureToDT stay null until set.
	 */
	private String generateDT;
	private String measureFromDT;
	private String measureToDT;

	public int getReliabilityArr() {
		return reliabilityArr;
	}

	public void setReliabilityArr(int reliabilityArr) {
		this.reliabilityArr = reliabilityArr;
	}

	public int getReliabilityDep() {
		return reliabilityDep;
	}

	public void setReliabilityDep(int reliabilityDep) {
		this.reliabilityDep = reliabilityDep;
	}

	public int getWeekNum() {
		return weekNum;
	}

	public void setWeekNum(int weekNum) {
		this.weekNum = weekNum;
	}

	public String getGenerateDT() {
		return generateDT;
	}

	public void setGenerateDT(String generateDT) {
		this.generateDT = generateDT;
	}

	public String getMeasureFromDT() {
		return measureFromDT;
	}

	public void setMeasureFromDT(String measureFromDT) {
		this.measureFromDT = measureFromDT;
	}

	public String getMeasureToDT() {
		return measureToDT;
	}

	public void setMeasureToDT(String measureToDT) {
		this.measureToDT = measureToDT;
	}
}
