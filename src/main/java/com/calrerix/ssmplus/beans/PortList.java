/*
 * Wraps a port search reply: an error code and description, a record count, a search result
 * object, lists of single ports and of port pairs, and three further strings for two port levels
 * and an expired marker.
 */
package com.calrerix.ssmplus.beans;

import java.util.List;

public class PortList {
	private String errorDescription;
	/**
	 * Unlike the city and carrier lists, the count here is an int, so it reads 0 rather than null
	 * when never set.
	 */
	private int numberOfRecordsFound;
	private String errorCode;
	private PortSearchResult searchResult;
	/**
	 * Nothing ties these two lists or the count together; each is set on its own, and any of them
	 * may be null.
	 */
	private List<Port> port;
    private List<PortPair> portPair;
	
	
	
	private String ssPortLevel;
	
	private String ssrrPortLevel;
	
	/**
	 * Held as a string and null until setExpired is called.
	 */
	private String expired;
	
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getExpired() {
		return expired;
	}
	public void setExpired(String expired) {
		this.expired = expired;
	}
	public String getSsrrPortLevel() {
		return ssrrPortLevel;
	}
	public void setSsrrPortLevel(String ssrrPortLevel) {
		this.ssrrPortLevel = ssrrPortLevel;
	}
	public String getSsPortLevel() {
		return ssPortLevel;
	}
	public void setSsPortLevel(String ssPortLevel) {
		this.ssPortLevel = ssPortLevel;
	}
	public int getNumberOfRecordsFound() {
		return numberOfRecordsFound;
	}
	public void setNumberOfRecordsFound(int numberOfRecordsFound) {
		this.numberOfRecordsFound = numberOfRecordsFound;
	}
	public PortSearchResult getSearchResult() {
		return searchResult;
	}
	public void setSearchResult(PortSearchResult searchResult) {
		this.searchResult = searchResult;
	}
	public List<Port> getPort() {
		return port;
	}
	public void setPort(List<Port> port) {
		this.port = port;
	}
	public List<PortPair> getPortPair() {
		return portPair;
	}
	public void setPortPair(List<PortPair> portPair) {
		this.portPair = portPair;
	}
	public String getErrorDescription() {
		return errorDescription;
	}
	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}
	
	
}
