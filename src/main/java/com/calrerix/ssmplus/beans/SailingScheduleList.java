/*
 * Plain data holder for one schedule search response: an error code and description, a shortest
 * transit time, a list of SailingSchedule records and paging values, each set and read through
 * matching getters and setters with no checks or conversion.
 */
package com.calrerix.ssmplus.beans;

import java.util.List;

public class SailingScheduleList {
	String errorCode;
	String errorDescription;
	String shortestEstTransitTime;
	/**
	 * Null until setSearchResultRecord is called; the setter keeps the caller's list reference, so
	 * later changes to that list show through the getter.
	 */
	List<SailingSchedule> searchResultRecord;
	/**
	 * Index and count values are kept as Strings exactly as set, so any arithmetic needs parsing
	 * by the caller.
	 */
	String lastIndex;
	String totalRecordsCount;
	String pageCount;
	
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getErrorDescription() {
		return errorDescription;
	}
	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}
	public String getShortestEstTransitTime() {
		return shortestEstTransitTime;
	}
	public void setShortestEstTransitTime(String shortestEstTransitTime) {
		this.shortestEstTransitTime = shortestEstTransitTime;
	}
	public List<SailingSchedule> getSearchResultRecord() {
		return searchResultRecord;
	}
	public void setSearchResultRecord(List<SailingSchedule> searchResultRecord) {
		this.searchResultRecord = searchResultRecord;
	}
	public String getLastIndex() {
		return lastIndex;
	}
	public void setLastIndex(String lastIndex) {
		this.lastIndex = lastIndex;
	}
	public String getTotalRecordsCount() {
		return totalRecordsCount;
	}
	public void setTotalRecordsCount(String totalRecordsCount) {
		this.totalRecordsCount = totalRecordsCount;
	}
	public String getPageCount() {
		return pageCount;
	}
	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}
}
