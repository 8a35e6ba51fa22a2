/*
 * Result of a reliability history search: a record count, an error description, one
 * ReliabilityHistory, a remark and a chart limit. The count is an int and is 0 until set, while
 * every string field stays null until set.
 */
package com.calrerix.ssmplus.beans.reliability;

public class ReliabilityHistoryList {
	private int numberOfRecordsFound;
	private String errorDescription;
	private ReliabilityHistory searchResult;
	/**
	 * Kept as a string, so a caller needing a number must parse it and handle null or non-numeric
	 * text.
	 */
	private String maxNumOfSvcDrawnInChart;
	private String remark;

	public void setNumberOfRecordsFound(int numberOfRecordsFound) {
		this.numberOfRecordsFound = numberOfRecordsFound;
	}

	public int getNumberOfRecordsFound() {
		return numberOfRecordsFound;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setSearchResult(ReliabilityHistory searchResult) {
		this.searchResult = searchResult;
	}

	public ReliabilityHistory getSearchResult() {
		return searchResult;
	}

	public void setMaxNumOfSvcDrawnInChart(String maxNumOfSvcDrawnInChart) {
		this.maxNumOfSvcDrawnInChart = maxNumOfSvcDrawnInChart;
	}

	public String getMaxNumOfSvcDrawnInChart() {
		return maxNumOfSvcDrawnInChart;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}
}
