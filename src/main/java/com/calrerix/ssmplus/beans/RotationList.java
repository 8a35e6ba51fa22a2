/*
 * Response wrapper that pairs an error description with one PortRatationList result.
 */
package com.calrerix.ssmplus.beans;

public class RotationList {

	private String errorDescription;

	private PortRatationList searchResult;
	

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public PortRatationList getSearchResult() {
		return searchResult;
	}

	public void setSearchResult(PortRatationList searchResult) {
		this.searchResult = searchResult;
	}

	public RotationList() {
		super();
	}

	/**
	 * Either argument may be null; nothing here checks that an error and a result are not both
	 * set.
	 */
	public RotationList(String errorDescription,

	PortRatationList searchResult) {
		super();
		this.errorDescription = errorDescription;

		this.searchResult = searchResult;
	}

	

}
