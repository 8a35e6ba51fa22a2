/*
 * Reliability figures for one week: a list of CarrierReliability entries, the measuring window and
 * week as Strings, and a record count as an int.
 */
package com.calrerix.ssmplus.beans;

import java.util.List;

public class ReliabilityWeekReport {

	private List<CarrierReliability> carrierReliability;

	private String measureFromDT;

	private String measureToDT;

	/**
	 * Defaults to 0 until set; it is not derived from the size of carrierReliability.
	 */
	private int numberOfRecordsFound;

	/**
	 * Must be a decimal integer string when reports are sorted with
	 * ReliabilityWeekReportComparator, which parses it with Integer.parseInt.
	 */
	private String week;


	public List<CarrierReliability> getCarrierReliability() {
		return carrierReliability;
	}

	public void setCarrierReliability(List<CarrierReliability> carrierReliability) {
		this.carrierReliability = carrierReliability;
	}

	public int getNumberOfRecordsFound() {
		return numberOfRecordsFound;
	}

	public void setNumberOfRecordsFound(int numberOfRecordsFound) {
		this.numberOfRecordsFound = numberOfRecordsFound;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public void setMeasureFromDT(String measureFromDT) {
		this.measureFromDT = measureFromDT;
	}

	public String getMeasureFromDT() {
		return measureFromDT;
	}

	public void setMeasureToDT(String measureToDT) {
		this.measureToDT = measureToDT;
	}

	public String getMeasureToDT() {
		return measureToDT;
	}

}
