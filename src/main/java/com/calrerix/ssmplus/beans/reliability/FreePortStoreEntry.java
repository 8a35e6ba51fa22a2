/*
 * Holds one string status value, written by setIsSuccess and read back unchanged by getIsSuccess.
 */
package com.calrerix.ssmplus.beans.reliability;

public class FreePortStoreEntry {
	private String isSuccess;

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	/**
	 * @return the result
	 */
	public String getIsSuccess() {
		return isSuccess;
	}
}
